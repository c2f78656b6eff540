/*
 * Removes repeated lines from a text file through a small Swing form. The constructor builds the
 * form with $$$setupUI$$$ and gives each of the three buttons a ButtonClickListener, which picks
 * an action by the button's command string: browse fills the path field, delete runs Body, and
 * about shows a description. Body reads the chosen file one character at a time and splits it into
 * lines that keep their terminators. It writes first occurrences to a fixed output file, logs
 * repeats with their line numbers to a fixed log file, and then deletes the input file.
 */
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DUplicateDeleter extends Component{
    private JButton B1Button;
    private JTextField textField1;
    private JPanel JP1;
    private JButton B2Button;
    private JButton B3Button;

    /**
     * $$$setupUI$$$ must run first, because the button fields stay null until it assigns them.
     * Each command string set here must match a branch in ButtonClickListener.actionPerformed.
     */
    public DUplicateDeleter(){
        $$$setupUI$$$();
        B1Button.addActionListener(new ButtonClickListener());
        B1Button.setActionCommand("1");
        B2Button.addActionListener( new ButtonClickListener());
        B2Button.setActionCommand("2");
        B3Button.addActionListener(new ButtonClickListener());
        B3Button.setActionCommand("3");


    }
    public void PrepareGui() {
        JFrame jf = new JFrame("DUplicateDeleter");
        // The frame shows the panel of a new DUplicateDeleter, so the buttons act on that
        // instance's text field, not on the instance PrepareGui was called on.
        jf.setContentPane(new DUplicateDeleter().JP1);
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        ImageIcon IcoAnon = new ImageIcon("src/МаскаАнонимусаСтрогСтиль.png");
        jf.setIconImage(IcoAnon.getImage());

        jf.setPreferredSize(new Dimension(500, 500));
        jf.pack();
        jf.setVisible(true);
    }

    public void Body() {

        FileReader OriginalFile = null;
        FileWriter NewFile = null;
        FileWriter LogWriter = null;
        int  c = 0, i = 0;
        String StrOriginal = "", DialogMessage = "";
        String DirName2 = "src/AdministrateFile/duplicateprav.txt";
        String StrLogWriter = "src/Logs/LogFileWriter.txt";
        String EndOfString = "\r\n";
        ArrayList al = new ArrayList();

        String tDirName = textField1.getText();
        ImageIcon IcoAnon = new ImageIcon("src/МаскаАнонимусаСтрогСтиль.png");
        Path path = Paths.get(tDirName);

        // A missing or empty path is reported, but the method still goes on. The FileReader below
        // then throws, and the outer catch closes the streams and skips its own dialog because
        // DialogMessage is no longer empty.
        if (!Files.exists(path) | tDirName.equals("")) {
            DialogMessage = DialogMessage + "Неправильно указан путь файла";
            JOptionPane.showMessageDialog(null, DialogMessage, "", JOptionPane.PLAIN_MESSAGE, IcoAnon);
        }
        try {
            File DestFile = new File(tDirName);
            OriginalFile = new FileReader(tDirName);
            // The output and log paths are fixed and opened for overwrite, so each run replaces
            // the previous results.
            NewFile = new FileWriter(DirName2);
            LogWriter = new FileWriter(StrLogWriter);
            // Lines already seen are written to the log instead of the new file
            while (c != -1) {

               // read returns one character as an int, or -1 at end of input, which also ends the
               // loop.
               c = OriginalFile.read();

                if (c != -1) StrOriginal = StrOriginal + (char) c;

                // A line ends at '\n' (code 10), which stays in StrOriginal, so lines are compared
                // together with their terminators. The second condition flushes a last line that
                // has no terminator. Example: for "a\r\nb\r\na\r\n", the output gets "a\r\nb\r\n"
                // and the log gets "3: a\r\n".
                if (c == 10 || (c == -1 && !StrOriginal.isEmpty())) {
                    // i is the 1-based number of the current line, used in log entries.
                    i++;
                    if (!al.contains(StrOriginal)) {
                        al.add(StrOriginal);
                        NewFile.write(StrOriginal);
                    }else{
                        // Blank lines that are exactly "\r\n" are kept every time they appear.
                        // Every other repeat goes to the log. A final "a" without a terminator
                        // differs from an earlier "a\r\n" and is kept.
                        if(StrOriginal.compareTo(EndOfString)==0){
                            al.add(StrOriginal);
                            NewFile.write(StrOriginal);
                        }else {
                            LogWriter.write(i+ ": " + StrOriginal);
                        }
                    }
                    // Starts collecting the next line.
                    StrOriginal = "";
                }
            }
            try {
                OriginalFile.close();
                NewFile.close();
                LogWriter.close();
                // The input file is deleted only after all three streams close without error, and
                // the cleaned copy stays at DirName2.
                DestFile.delete();
                DialogMessage = DialogMessage + "Файл очищен от дубликатов."
                        + "\nУдалённые строки можете посмотреть в: " + StrLogWriter + ".\nВаш файл находится в:"+ DirName2;
            JOptionPane.showMessageDialog(null, DialogMessage, "", JOptionPane.PLAIN_MESSAGE, IcoAnon);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            // Closes whatever was opened before the failure.
            for (Closeable f : new Closeable[]{OriginalFile, NewFile, LogWriter}) {
                try { if (f != null) f.close(); } catch (IOException e2) { }
            }
            // A wrong path has already been reported above.
            if (DialogMessage.isEmpty())
                JOptionPane.showMessageDialog(null, "Не удалось обработать файл: " + e.getMessage(), "", JOptionPane.PLAIN_MESSAGE, IcoAnon);
        }
    }

    public void DescriptionProgram(){
        ImageIcon DescriptionIcon = new ImageIcon("src/МаскаАнонимусаГрадиентСтиль.png");
        String ProgramDescription = "DUplicateDeleter - программа созданная для удаления одинаковых строк (дубликатов) в текстовом файле.";
        JOptionPane.showMessageDialog(null, ProgramDescription, "Description", JOptionPane.PLAIN_MESSAGE, DescriptionIcon);
    }



    public void ButtonBrowse(){
        JFileChooser fileDlg = new JFileChooser();
        // Cancelling or closing the chooser leaves the path field unchanged.
        if (fileDlg.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // The path is absolute, so Body does not depend on the working directory for the input
        // file.
        String filename = fileDlg.getSelectedFile().getAbsolutePath();
        textField1.setText(filename);
    }


	/**
	 * Builds a 3x3 grid: the about button in row 0, then the label, path field and browse button
	 * in row 1, and the delete button across all three columns of row 2.
	 */
	private void $$$setupUI$$$() {
        JPanel panel = new JPanel();
        JP1 = panel;
        panel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JButton button = new JButton();
        B1Button = button;
        button.setText("Удалить дубликаты");
        panel.add(button, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label = new JLabel();
        label.setText("Введите путь файла:");
        panel.add(label, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null));
        final JButton button1 = new JButton();
        B2Button = button1;
        button1.setText("Обзор...");
        panel.add(button1, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button2 = new JButton();
        B3Button = button2;
        button2.setText("О программе");
        panel.add(button2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField textField = new JTextField();
        textField1 = textField;
        panel.add(textField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel that PrepareGui places in the frame.
        return JP1;
    }

    /**
     * All three buttons get separate instances of this class, but every instance calls methods on
     * the same outer DUplicateDeleter.
     */
    public class ButtonClickListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The checks are independent, and since each button carries a single command, at most
            // one branch runs.
            String command = e.getActionCommand();
            if (command.equals("1")) {
                Body();
            }
            if (command.equals("2")) {
                ButtonBrowse();
            }
            if (command.equals("3")){
                DescriptionProgram();
            }
        }
    }
}
