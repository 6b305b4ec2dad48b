package yc.game;

public class ItemBlueprint extends GameEntity {

    // Blueprint ids for GameCore.findBlueprint
    public static final int itemBlueprintId = 0;
    public static final int moneyBlueprintId = 1;
}
