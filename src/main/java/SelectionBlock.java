/*
 * Holds one rectangular selection: its bounds, a start point, a visibility flag and two colors, a
 * translucent fill with alpha 150 and the same color without alpha. When no color is given, each
 * channel is chosen at random from 100 to 254. AlnDrawPanel shows the bounds plus 1, so they are
 * 0-based.
 */
import java.awt.Color;
import java.util.Random;

public class SelectionBlock {
    
    private int x1;
    private int x2;
    private int y1;
    private int y2;
    private int startx;
    private int starty;
    private Color col;
    private Color col_org;
    /**
     * New blocks start hidden.
     */
    private boolean show;
    
    public SelectionBlock(){
        Random r = new Random();
        col = new Color(100+r.nextInt(155), 100+r.nextInt(155), 100+r.nextInt(155), 150);
        col_org = new Color(col.getRed(),col.getGreen(),col.getBlue());
        show = false;
    }
    
    public SelectionBlock(int x_1, int y_1, int x_2, int y_2, Color c){
        x1 = x_1;
        x2 = x_2;
        y1 = y_1;
        y2 = y_2;
        col = c;
        if (c==null){
            Random r = new Random();
            col = new Color(100+r.nextInt(155), 100+r.nextInt(155), 100+r.nextInt(155), 150);
        }
        col_org = new Color(col.getRed(),col.getGreen(),col.getBlue());
        show = false;
    }
    
    public int get_x1(){
        return x1;
    }
    
    public int get_x2(){
        return x2;
    }
    
    public int get_y1(){
        return y1;
    }
    
    public int get_y2(){
        return y2;
    }
    
    public int get_start_x(){
        return startx;
    }
    
    public int get_start_y(){
        return starty;
    }
    
    public Color get_color(){
        return col;
    }
    
    public Color get_color_org(){
        return col_org;
    }
    
    public boolean is_visible(){
        return show;
    }
    
    public void set_x1(int x_1){
        x1 = x_1;
    }
    
    public void set_x2(int x_2){
        x2 = x_2;
    }
    
    public void set_y1(int y_1){
        y1 = y_1;
    }
    
    public void set_y2(int y_2){
        y2 = y_2;
    }
    
    public void set_start_x(int start_x){
        startx = start_x;
    }
    
    public void set_start_y(int start_y){
        starty = start_y;
    }
    
    public void set_visible(boolean b){
        show = b;
    }
    
    /**
     * c itself becomes the opaque color, and the fill is a new color with the same channels at
     * alpha 150.
     */
    public void set_color(Color c){
        col_org = c;
        col = new Color(c.getRed(),c.getGreen(),c.getBlue(),150);
    }
}
