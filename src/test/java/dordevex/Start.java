package dordevex;

import android.content.Intent;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, no test: copies the order-position files of the folder -Dorders into the app's
 * OrderPositions folder, launches MainActivity as Android does and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "OrderPositions");
        folder.mkdirs();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of(System.getProperty("orders")))) {
            for (Path file : files) {
                Files.copy(file, folder.toPath().resolve(file.getFileName()));
            }
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivityTest.screen(Robolectric.buildActivity(MainActivity.class, launch).setup().get())
                .forEach(System.out::println);
    }
}
