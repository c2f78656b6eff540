import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class DUplicateDeleterTest {

    @Test
    public void startShowsTheWindowWithItsControls() {
        Main.main(new String[0]);
        JFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && f.getTitle().equals("DUplicateDeleter")) frame = (JFrame) f;
        }
        assertNotNull(frame);
        assertEquals(500, frame.getWidth());
        Container content = frame.getContentPane();
        assertNotNull(find(content, AbstractButton.class, "О программе"));
        assertNotNull(find(content, AbstractButton.class, "Обзор..."));
        assertNotNull(find(content, AbstractButton.class, "Удалить дубликаты"));
        assertTrue(find(content, JTextField.class, null).isShowing());
        frame.dispose();
    }

    /** The first component of the type, and with the text if one is given, below the container. */
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
