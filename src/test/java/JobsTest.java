import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JScrollBar;

import org.junit.Test;

/** One test a job of ../shared/jobs.md, each through the applet as the host starts it. */
public class JobsTest extends HostedApplet {

    static final Color HELIX = new Color(255, 120, 120);

    @Test
    public void j1_alignmentShowsAtOnce() throws Exception {
        host(alignment(3));
        assertTrue(aln.get_lines_stop() > 0);
        assertTrue(aln.get_cols_stop() > 0);
        assertEquals("1 n0", aln.get_seq_name(1));
        assertEquals(81, scrollBar(JScrollBar.HORIZONTAL).getMaximum());
        assertEquals(4, scrollBar(JScrollBar.VERTICAL).getMaximum());
        BufferedImage img = paint(aln);
        assertEquals(HELIX, cell(img, 2, 0, 0));
        assertEquals(Color.WHITE, cell(img, 1, 0, 0));
        assertEquals(Color.WHITE, cell(img, 10, 0, 0));
        assertTrue(app.ALN.CONPANEL.getWidth() > 0);
    }
}
