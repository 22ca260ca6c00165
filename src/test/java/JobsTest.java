import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Map;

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

    @Test
    public void j4_transmembraneRowsWithSingleNumbers() throws Exception {
        Map<String, String> p = alignment(3);
        p.put("memsat1", "-OI+");
        host(p);
        click("Transmembrane Prediction");
        assertEquals(7, scrollBar(JScrollBar.VERTICAL).getMaximum());
        BufferedImage img = paint(aln);
        int inkEnd = 0;
        for (int x = 0; x < aln.get_bar_position(); x++) {
            for (int y = 2; y < 17; y++) {
                if (img.getRGB(x, y) != new Color(235, 235, 235).getRGB()) inkEnd = x + 1;
            }
        }
        int nameEnd = 1 + aln.getFontMetrics(aln.get_font()).stringWidth(aln.get_seq_name(1));
        assertTrue(inkEnd <= nameEnd && inkEnd > nameEnd - aln.get_font_width());
        assertEquals(new Color(0, 215, 255), cell(img, 0, 1, 0));
        assertEquals(new Color(0, 150, 255), cell(img, 2, 1, 4));
        assertEquals(Color.WHITE, cell(img, 4, 1, 4));
        assertEquals(new Color(0, 30, 255), cell(img, 8, 1, 13));
        boolean text = false;
        for (int x = colX(0); x < colX(4); x++) {
            for (int y = rowY(3) - 4; y < rowY(4) - 4; y++) text |= img.getRGB(x, y) == Color.BLACK.getRGB();
        }
        assertTrue(text);
    }
}
