package yc.game;

public class ConsumableItem extends GameEntity {

    // Gives the hero this item's amount of money
    public void applyTo(Hero hero) {
        hero.money += attributes[15];
    }
}
