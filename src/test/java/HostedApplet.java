import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;

/**
 * Plays the host's part for the tests, as IcedTea-Web does: shows a frame holding run_aln_vis,
 * hands it its parameters through an AppletStub, then calls init() and start(). Everything else
 * goes through the applet's own widgets.
 */
public abstract class HostedApplet {

    static final String RESIDUES = "ACDEFGHIKLMNPQRSTVWY";

    /** The background of the name area, where no name or line selection is drawn. */
    static final Color NAMES = new Color(235, 235, 235);

    run_aln_vis app;
    JFrame frame;
    AlnPanelBase aln;

    interface Step { void run() throws Exception; }

    static void edt(Step s) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { s.run(); } catch (Exception e) { failure[0] = e; }
        });
        if (failure[0] != null) throw failure[0];
    }

    /**
     * n sequences of 80 columns: sequence k is RESIDUES repeated, shifted by k but in every third
     * column (conserved), with a gap at column 10. Structure H for columns 0-19, E for 20-39, C
     * after; confidence 9 but 0 at column 1; memsat "--OOXXII++" repeated.
     */
    static Map<String, String> alignment(int n) {
        Map<String, String> p = new HashMap<>();
        String all = RESIDUES.repeat(5);
        for (int k = 0; k < n; k++) {
            StringBuilder seq = new StringBuilder();
            for (int j = 0; j < 80; j++) seq.append(all.charAt(j % 3 == 0 ? j : j + k % 20));
            seq.setCharAt(10, '-');
            p.put("name" + k, "n" + k);
            p.put("seq" + k, seq.toString());
            p.put("seq_struct" + k, "H".repeat(20) + "E".repeat(20) + "C".repeat(40));
            p.put("confidences" + k, "90" + "9".repeat(78));
            p.put("memsat" + k, "--OOXXII++".repeat(8));
        }
        return p;
    }

    /** The host's order: the frame is shown first, then init() and start(), with no resize. */
    void host(Map<String, String> params) throws Exception {
        edt(() -> {
            app = new run_aln_vis();
            app.setStub(new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return null; }
                public URL getCodeBase() { return null; }
                public String getParameter(String name) { return params.get(name); }
                public AppletContext getAppletContext() { return null; }
                public void appletResize(int w, int h) { }
            });
            frame = new JFrame();
            frame.add(app);
            frame.setSize(700, 360);
            frame.setVisible(true);
            app.init();
            app.start();
            aln = app.ALN.ALNPANEL;
        });
    }

    /** What asked for a repaint outside the Swing event thread since watchRepaints(). */
    final List<String> offEventThread = Collections.synchronizedList(new ArrayList<>());

    void watchRepaints() {
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread()) offEventThread.add(c.getClass().getName());
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
    }

    @After
    public void close() throws Exception {
        RepaintManager.setCurrentManager(null);
        if (frame != null) edt(() -> frame.dispose());
    }

    /** The first component of the type under root whose text (button or label) is text; null: any. */
    static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                     : c instanceof JLabel ? ((JLabel) c).getText() : null;
            if (type.isInstance(c) && (text == null || text.equals(t))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    <T extends Component> T find(Class<T> type, String text) {
        return find(app.getContentPane(), type, text);
    }

    /** The text field placed beside a label ("Sequence:", "Column:"). */
    JTextField fieldBeside(String label) {
        JLabel l = find(JLabel.class, label);
        for (Component c : l.getParent().getComponents()) {
            if (c instanceof JTextField && c.getY() == l.getY()) return (JTextField) c;
        }
        return null;
    }

    JScrollBar scrollBar(int orientation) {
        for (Component c : app.ALN.getComponents()) {
            JScrollBar b = c instanceof JScrollBar ? (JScrollBar) c : find((Container) c, JScrollBar.class, null);
            if (b != null && b.getOrientation() == orientation) return b;
        }
        return null;
    }

    void click(String text) throws Exception {
        AbstractButton b = find(AbstractButton.class, text);
        edt(() -> b.doClick());
    }

    /** Paints c into an image, with the font and colour that its Swing parent hands it. */
    static BufferedImage paint(JComponent c) throws Exception {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setFont(c.getFont());
        g.setColor(c.getForeground());
        edt(() -> c.paint(g));
        return img;
    }

    /** The colour dy pixels below the middle of a cell's top line (clear of glyphs at dy 0). */
    Color cell(BufferedImage img, int col, int row, int dy) {
        return new Color(img.getRGB(colX(col), rowY(row) - aln.get_font().getSize() / 2 + dy));
    }

    /** The mouse on the panel that holds ALNPANEL; both share their origin. */
    void mouse(int id, int x, int y) throws Exception {
        Component draw = aln.getParent();
        edt(() -> draw.dispatchEvent(new MouseEvent(draw, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /** A block selection by the mouse, from one cell to another. */
    void select(int col1, int row1, int col2, int row2) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, colX(col1), rowY(row1));
        mouse(MouseEvent.MOUSE_DRAGGED, colX(col2), rowY(row2));
        mouse(MouseEvent.MOUSE_RELEASED, colX(col2), rowY(row2));
    }

    static List<Integer> corners(SelectionBlock b) {
        return Arrays.asList(b.get_x1(), b.get_y1(), b.get_x2(), b.get_y2());
    }

    static List<String> fieldTexts(Container panel) {
        List<String> texts = new ArrayList<>();
        for (Component c : panel.getComponents()) if (c instanceof JTextField) texts.add(((JTextField) c).getText());
        return texts;
    }

    /** The middle of a column and of a row of the alignment, in the panel's pixels. */
    int colX(int col) {
        return aln.get_bar_position() + aln.get_bar_width() + 1 + (col - aln.get_cols_start()) * aln.get_font_width() + aln.get_font_width() / 2;
    }

    int rowY(int row) {
        return 2 + (row - aln.get_lines_start()) * aln.get_font().getSize() + aln.get_font().getSize() / 2;
    }

    /** Presses a button that opens a colour chooser, then picks the colour there (null: Cancel). */
    void choose(AbstractButton button, Color color) throws Exception {
        SwingUtilities.invokeLater(() -> button.doClick());
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((Container) w, JColorChooser.class, null) != null) dialog = (JDialog) w;
            }
        }
        JDialog d = dialog;
        String answer = UIManager.getString(color == null ? "ColorChooser.cancelText" : "ColorChooser.okText");
        edt(() -> {
            if (color != null) find(d, JColorChooser.class, null).setColor(color);
            find(d, AbstractButton.class, answer).doClick();
        });
        edt(() -> { });
    }
}
