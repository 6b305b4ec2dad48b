package yc.event;

import yc.game.GameCore;

public class EventHelper {

    // Asks for the scene to be redrawn
    public static void refresh() {
        GameCore.needsUpdate = true;
    }
}
