package yc.game;

// A line queued for the screen, with the entity whose icon it shows
public class Notice {

    public int kind;
    public String text;
    public int x;
    public int y;
    public GameEntity icon;

    public Notice(int kind, String text, int x, int y, GameEntity icon) {
        this.kind = kind;
        this.text = text;
        this.x = x;
        this.y = y;
        this.icon = icon;
    }
}
