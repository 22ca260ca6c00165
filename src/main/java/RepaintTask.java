import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

public class RepaintTask extends TimerTask {
    // redraws the panel once, then cancels its timer
    private AlnDrawPanel ALN = null;
    private Timer tim = null;
    
    public RepaintTask(){
        
    }

    public RepaintTask(AlnDrawPanel aln, Timer timer) {
        ALN = aln;
        tim = timer;
    }

    @Override
    public void run() {
        // The no-argument constructor leaves ALN null, so run does nothing.
        if (ALN != null) {
            // The redraw is handed to the Swing event thread, which owns the panels.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ALN.update_draw();
                }
            });
            // Cancels the whole timer so a repeating schedule runs only once.
            tim.cancel();
        }
    }
}
