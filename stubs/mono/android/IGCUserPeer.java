/*
 * Stand-in for the Mono for Android runtime's IGCUserPeer: the interface of every Java peer, through
 * which the runtime keeps objects reachable for as long as the peer is.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
