package obtatro.com.github.hoppers.items;

/**
 * An upgrade that is an item of its own, crafted and used by players.
 */
public abstract class CustomItem extends Upgrade {
}
