// Stand-in for the Bukkit API: a recipe whose rows of letters stand for materials (a space for an empty slot).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private final Map<Character, Material> ingredients = new HashMap<Character, Material>();
	private String[] rows = new String[0];

	public ShapedRecipe(ItemStack result) { this.result = result; }

	public ShapedRecipe shape(String... rows) {
		this.rows = rows;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material material) {
		ingredients.put(key, material);
		return this;
	}

	@Override public ItemStack getResult() { return result; }

	/** Each grid slot by its exact place. */
	@Override public boolean matches(CraftingInventory inventory) {
		// The shape matches only at the top left here; Bukkit also accepts it shifted or mirrored.
		for (int slot = 0; slot < 9; slot++) {
			String row = slot / 3 < rows.length ? rows[slot / 3] : "";
			Material wanted = slot % 3 < row.length() ? ingredients.get(row.charAt(slot % 3)) : null;
			if (wanted != Recipe.material(inventory, slot + 1)) return false;
		}
		return true;
	}
}
