// Stand-in for the Bukkit API: a recipe of ingredients in any slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class ShapelessRecipe implements Recipe {
	private final ItemStack result;
	private final List<Material> ingredients = new ArrayList<Material>();

	public ShapelessRecipe(ItemStack result) { this.result = result; }

	public ShapelessRecipe addIngredient(Material material) {
		// No cap here; Bukkit throws once a tenth ingredient is added.
		ingredients.add(material);
		return this;
	}

	@Override public ItemStack getResult() { return result; }

	/** The grid's materials as a multiset. */
	@Override public boolean matches(CraftingInventory inventory) {
		List<Material> wanted = new ArrayList<Material>(ingredients);
		for (int slot = 1; slot <= 9; slot++) {
			Material material = Recipe.material(inventory, slot);
			if (material != null && !wanted.remove(material)) return false;
		}
		return wanted.isEmpty();
	}
}
