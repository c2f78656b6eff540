/*
 * JUnit tests that drive the duplicate remover's Swing form through its buttons and dialogs, then
 * check the window, the dialog texts and the files written. Each test finds controls with find, by
 * type and, for buttons, by label. It presses them with click or clickAndClose: doClick runs on
 * the event thread while the test thread polls for the modal dialog it opens, then closes that
 * dialog. The output and log paths are fixed and relative to the working directory, so every test
 * that touches them uses the same two files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DUplicateDeleterTest {
    /**
     * Fixed paths that the removal test reads back and the error test deletes first, so its
     * existence checks see only its own run.
     */
    private static final File OUTPUT = new File("src/AdministrateFile/duplicateprav.txt");
    private static final File LOG = new File("src/Logs/LogFileWriter.txt");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh form and an empty text
     * field.
     */
    private final Container panel = new DUplicateDeleter().$$$getRootComponent$$$();

    @Test
    public void startShowsTheWindowWithItsControls() {
        // The frame is looked up right after main returns, so the test relies on the window being
        // visible by then.
        Main.main(new String[0]);
        JFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && f.getTitle().equals("DUplicateDeleter")) frame = (JFrame) f;
        }
        assertNotNull(frame);
        assertEquals(500, frame.getWidth());
        assertEquals(32, frame.getIconImage().getWidth(null));
        Container content = frame.getContentPane();
        assertNotNull(find(content, AbstractButton.class, "О программе"));
        assertNotNull(find(content, AbstractButton.class, "Обзор..."));
        assertNotNull(find(content, AbstractButton.class, "Удалить дубликаты"));
        assertTrue(find(content, JTextField.class, null).isShowing());
        frame.dispose();
    }

    @Test
    public void removeDuplicatesKeepsFirstLinesLogsRepeatsAndDeletesTheFile() throws Exception {
        File original = temp.newFile("text.txt");
        Files.write(original.toPath(), "a\r\nb\r\n\r\na\r\n\r\nc\r\nb\r\na".getBytes(StandardCharsets.UTF_8));
        find(panel, JTextField.class, null).setText(original.getPath());

        String message = clickAndClose(find(panel, AbstractButton.class, "Удалить дубликаты")).message();

        assertTrue(message.startsWith("Файл очищен от дубликатов."));
        assertTrue(message.contains(OUTPUT.getPath()) && message.contains(LOG.getPath()));
        assertEquals("a\r\nb\r\n\r\n\r\nc\r\na", read(OUTPUT));
        assertEquals("4: a\r\n7: b\r\n", read(LOG));
        assertFalse(original.exists());
    }

    @Test
    public void removeDuplicatesWithEmptyPathOrADirectoryReportsAnError() throws Exception {
        // Deleting first lets the asserts below prove that a failing click writes neither file.
        OUTPUT.delete();
        LOG.delete();
        AbstractButton remove = find(panel, AbstractButton.class, "Удалить дубликаты");

        assertEquals("Неправильно указан путь файла", clickAndClose(remove).message());
        assertFalse(OUTPUT.exists());
        assertFalse(LOG.exists());

        // A directory path makes processing fail, and the check afterwards shows the directory is
        // left in place.
        find(panel, JTextField.class, null).setText(temp.getRoot().getPath());
        assertTrue(clickAndClose(remove).message().startsWith("Не удалось обработать файл: "));
        assertTrue(temp.getRoot().exists());
    }

    @Test
    public void aboutShowsTheDescription() throws Exception {
        Shown about = clickAndClose(find(panel, AbstractButton.class, "О программе"));

        assertEquals("Description", about.title());
        assertEquals(32, about.icon().getIconWidth());
        assertTrue(about.message().startsWith("DUplicateDeleter - программа созданная для удаления одинаковых строк"));
    }

    @Test
    public void browsePutsTheChosenPathIntoTheFieldAndCancelKeepsIt() throws Exception {
        File chosen = temp.newFile("chosen.txt");
        AbstractButton browse = find(panel, AbstractButton.class, "Обзор...");
        JTextField field = find(panel, JTextField.class, null);

        // Approving sets the field to the absolute path, and cancelling the second time must leave
        // that text unchanged.
        click(browse, dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, null);
            chooser.setSelectedFile(chosen);
            chooser.approveSelection();
        });
        assertEquals(chosen.getAbsolutePath(), field.getText());

        click(browse, dialog -> find(dialog, JFileChooser.class, null).cancelSelection());
        assertEquals(chosen.getAbsolutePath(), field.getText());
    }

    @Test
    public void writeIntoTempFileWritesTheWholeString() throws Exception {
        File file = temp.newFile("temp.txt");
        // The file is read before the writer closes, so the assertion holds only if
        // WriteIntoTempFile leaves nothing buffered.
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            Main.WriteIntoTempFile(writer, "строка 1\r\nline 2");
            assertEquals("строка 1\r\nline 2", read(file));
        }
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** What a message dialog showed; read before it closes, since closing empties it. */
    record Shown(String title, String message, Icon icon) {
    }

    static Shown clickAndClose(AbstractButton button) throws Exception {
        // A one-element array lets the lambda hand its result out, since it cannot assign a local
        // variable.
        Shown[] shown = new Shown[1];
        click(button, dialog -> {
            JOptionPane pane = find(dialog, JOptionPane.class, null);
            // The title, message and icon are copied before dispose runs.
            shown[0] = new Shown(dialog.getTitle(), (String) pane.getMessage(), pane.getIcon());
            dialog.dispose();
        });
        return shown[0];
    }

    /**
     * Clicks the button on the event thread, waits for the modal dialog that it opens, hands it
     * to the closer, which must close it, and returns once the click is over.
     */
    static void click(AbstractButton button, Consumer<JDialog> closer) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater is used because doClick blocks until the modal dialog closes. The dialog's
        // nested event loop still runs the invokeAndWait call below.
        SwingUtilities.invokeLater(() -> {
            button.doClick();
            done.countDown();
        });
        // 200 tries at 50 ms each wait about ten seconds for a dialog before failing.
        for (int tries = 0; tries < 200; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    SwingUtilities.invokeAndWait(() -> closer.accept((JDialog) window));
                    // Once the closer has shut the dialog, doClick returns and counts the latch
                    // down, so the test resumes only after the click's handler has finished.
                    assertTrue(done.await(10, TimeUnit.SECONDS));
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    /** The first component of the type, and with the text if one is given, below the container. */
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            // When text is given, the matching component must be an AbstractButton, or the cast
            // throws ClassCastException.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            // The search is depth-first in component order, which is how a JFileChooser nested
            // inside a dialog's root pane is reached.
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        // Null means nothing matched anywhere below, and callers such as the not-null asserts rely
        // on that.
        return null;
    }
}
