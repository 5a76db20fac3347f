/*
 * Defines the soul-holding blade and its two extra crafting recipes. Each blade stores a mob name
 * and a soul count in NBT ("mob", "fill"). Its display name and lore are rebuilt from config
 * templates by filling in the mob, count, kill requirement and start tier. createRecipe registers
 * a clean recipe (one blade) and a combine recipe (two blades plus redstone). PreCraft checks the
 * grid and writes the merged, capped result; PostCraft splits it into the crafted blade, a blade
 * returned to the grid and, for excess souls, a MobSoul item, placing the extras one tick later
 * through SyringeInventoryHelper.
 */
package obtatro.com.github.spawners.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.spawners.CHSpawnerPlugin;
import obtatro.com.github.spawners.helpers.CHMobs;
import obtatro.com.github.spawners.helpers.SyringeInventoryHelper;

public class EmptySyringe extends SoulHolder {
	public static EmptySyringe upgrade;

	public EmptySyringe(){upgrade = this; }
	@Override public Material getDefaultMaterial() { return Material.IRON_SWORD; }
	@Override public String getDefaultName() { return "Cursed Blade"; }
	
	@Override public List<String> getDefaultLore(){
		List<String> lore = new ArrayList<String>();
		lore.add("Bave this Blade in the blood of");
		lore.add("your enemies to obsorb there souls.");
		return lore;
	}
	
	/**
	 * Appends the template lines to the base lore; the cast holds because getDefaultLore builds an
	 * ArrayList.
	 */
	@Override public ArrayList<String> getDefaultFillLore(){
		List<String> lore = getDefaultLore();
		lore.add("Creature: %mob%");
		lore.add("Craftable Teir: %teir%");
		lore.add("Collected: %min% / %max%");
		return (ArrayList<String>) lore;
	}
	
	public String getDefaultFillName(){ return "Cursed Blade (%mob%)"; }
	
	@Override public HashMap<Integer, Material> getDefaultRecipe(){
		HashMap<Integer, Material> recipie = new HashMap<Integer, Material>();
		recipie.put(0, Material.IRON_INGOT);
		recipie.put(4, Material.IRON_INGOT);
		recipie.put(8, Material.GLASS_BOTTLE);
		return recipie;
	}
	
	@Override public String getUpgradeID() { return "syringe"; }
	
	/**
	 * Fills each configured template line from the item's NBT: a PIG blade with fill 10 under
	 * default settings shows "Creature: Pig", "Craftable Teir: 1" and "Collected: 10 / 25"; with
	 * no mob tag, tier and max stay 0 and the mob text is empty.
	 */
	@Override public ArrayList<String> getFillLore(NBTHelper item){
		ArrayList<String> lore = new ArrayList<String>();
		int teir = 0; int max = 0; int min = item.getNBTInt("fill", 0);
		String mob = item.getNBTString("mob", "");
		if(!mob.isEmpty()){
			// The stored mob must be a CHMobs constant name, since valueOf throws for any other
			// string.
			CHMobs type = CHMobs.valueOf(mob);
			if (type != null){
				teir = type.min_teir;
				max = type.kills_required;
				mob = type.cuteName;
			}
		}
		if (item != null){
			for (String line : config.getStringList("fill-lore")){
				line = ComparableHoppersPlugin.addColors(line);
				line = line.replace("%mob%", mob);
				line = line.replace("%min%", ""+min);
				line = line.replace("%max%", ""+max);
				line = line.replace("%teir%", ""+teir);
				lore.add(line);
			}
		} 
		return lore;
	}
	
	/**
	 * Applies the same substitutions as getFillLore to the configured display name.
	 */
	private String getFillName(NBTHelper item) {
		String name = config.getString("fill-display-name");
		int teir = 0; int max = 0; int min = item.getNBTInt("fill", 0);
		String mob = item.getNBTString("mob", "");
		if(!mob.isEmpty()){
			CHMobs type = CHMobs.valueOf(mob);
			if (type != null){
				teir = type.min_teir;
				max = type.kills_required;
				mob = type.cuteName;
			}
		}
		name = ComparableHoppersPlugin.addColors(name);
		name = name.replace("%mob%", mob);
		name = name.replace("%min%", ""+min);
		name = name.replace("%max%", ""+max);
		name = name.replace("%teir%", ""+teir);
		return name;
	}
	
	/**
	 * Writes the fill templates into this item's config only when missing, after the parent has
	 * loaded its own settings.
	 */
	@Override public void loadSettings(){
		super.loadSettings();
		if (!config.isList("fill-lore")){
			config.set("fill-lore", this.getDefaultFillLore());
		}
		if (!config.isString("fill-display-name")){
			config.set("fill-display-name", this.getDefaultFillName());
		}
	}

	/**
	 * Goes through the static instance, so an EmptySyringe must have been constructed and its
	 * settings loaded before this is called.
	 */
	public static void updateLore(NBTHelper item) {
		item.setDisplayName(upgrade.getFillName(item));
		item.setDisplayLore(upgrade.getFillLore(item));
	}
	
	@Override public void createRecipe(ConfigurationSection c) {
		super.createRecipe(c);
		NBTHelper cleanResult = this.newItem();
		NBTHelper combineResult = this.newItem();
		
		// The recipeID tag carries the strings that PreCraft and PostCraft compare to tell the two
		// recipes apart.
		cleanResult.setNBTString("recipeID", "clean");
		combineResult.setNBTString("recipeID", "combine");
		
		ShapelessRecipe cleanRecipe = new ShapelessRecipe(cleanResult.asBuckitItem());
		ShapelessRecipe combineRecipe = new ShapelessRecipe(combineResult.asBuckitItem());
		
		cleanRecipe.addIngredient(this.getDefaultMaterial());
		combineRecipe.addIngredient(this.getDefaultMaterial());
		combineRecipe.addIngredient(this.getDefaultMaterial());
		combineRecipe.addIngredient(Material.REDSTONE);
		
		Bukkit.getServer().addRecipe(cleanRecipe);
		Bukkit.getServer().addRecipe(combineRecipe);
	}
	
	@Override public boolean PreCraft(String recipie, CraftingInventory inventory, HumanEntity player) {
		if (!super.PreCraft(recipie, inventory, player)) return false;
		if (recipie.equals("clean")){
			// Clean only needs some slot from 1 to 9 holding a stack tagged as a syringe.
			for(int s = 1; s <= 9; s++){
				ItemStack stack = inventory.getItem(s);
				if (stack != null){
					NBTHelper helper = new NBTHelper(stack);
					String id = helper.getNBTString("upgradeID", "");
					if (id.equals("syringe")) return true;
				}
			}
			return false;
		}else if(recipie.equals("combine")){
			int total = 0; String type = "";
			// Every blade-material stack must be a syringe, and all must carry the same non-empty
			// mob, or the craft is refused; their fills are summed.
			for(int s = 1; s <= 9; s++){
				ItemStack stack = inventory.getItem(s);
				if (stack != null && stack.getType() == getDefaultMaterial()){
					NBTHelper helper = new NBTHelper(stack);
					String id = helper.getNBTString("upgradeID", "");
					if (!id.equals("syringe")) return false;
					String mob = helper.getNBTString("mob", "");
					if (type.isEmpty()) type = mob;
					if (type.isEmpty() || !type.equals(mob)) return false;
					total += helper.getNBTInt("fill", 0);
				}
			}
			ItemStack oResult = inventory.getResult();
			if (oResult == null || oResult.getType() == Material.AIR) return false;
			
			int overfill = 0;
			// Caps the merged fill at the mob's kill requirement, e.g. PIG fills 20 and 15 with 25
			// required give fill 25 and overfill 10; maxfill and overfill are stored for
			// PostCraft.
			int req = CHMobs.valueOf(type).kills_required;
			
			if (total > req){
				overfill = total - req;
				total = req;
			}
			
			NBTHelper res = new NBTHelper(oResult);
			res.setNBTString("mob", type);
			res.setNBTInt("fill", total);
			res.setNBTInt("maxfill", req);
			res.setNBTInt("overfill", overfill);
			
			updateLore(res);
			inventory.setResult(res.asBuckitItem());
			return true;
		}
		return true;
	}
	
	@Override public boolean PostCraft(String recipie, CraftingInventory inventory, HumanEntity player) {
		if (!super.PostCraft(recipie, inventory, player)) return false;
		if(recipie.equals("combine")){
			ItemStack oResult = inventory.getResult();
			if (oResult == null || oResult.getType() == Material.AIR) return false;
			NBTHelper res1 = new NBTHelper(oResult);
			NBTHelper res2 = new NBTHelper(oResult);
			NBTHelper res3 = null;
			// Reads the temporary tags that PreCraft wrote, then strips them; res2 becomes the
			// emptied blade handed back to the grid.
			int overfill = res1.getNBTInt("overfill", 0);
			int max = res1.getNBTInt("maxfill", 0);
			res1.removeNBT("maxfill");
			res2.removeNBT("maxfill");
			res1.removeNBT("overfill");
			res2.removeNBT("overfill");
			res2.setNBTInt("fill", 0);
			
			// Excess souls go to a new MobSoul item tagged with the same mob, and the crafted
			// blade keeps its capped fill.
			if (overfill > 0){
				res3 = MobSoul.upgrade.newItem();
				// E.g. overfill 10 with max 25 gives the MobSoul fill 10 and leaves overfill 0;
				// overfill 30 gives it fill 30 and leaves overfill 5.
				int souls = overfill;
				overfill = 0;
				if (souls > max) overfill = souls - max;
				res1.setNBTInt("fill", max);
				res3.setNBTInt("fill", souls);
				res3.setNBTString("mob", res1.getNBTString("mob", ""));
				updateLore(res3);
			}
			
			// When souls are still over max, the returned blade also loses its mob tag.
			if (overfill > 0)
				res2.setNBTString("mob", "");
			
			updateLore(res1);
			updateLore(res2);
			
			//The extra items are placed into the grid one tick later
			inventory.setResult(res1.asBuckitItem());
			// res2 goes to grid slot 5 and res3, if any, to slot 2.
			SyringeInventoryHelper run = new SyringeInventoryHelper();
			run.setItems(res2, res3, inventory);
			run.runTaskLater(CHSpawnerPlugin.getPlugin(), 1);
			
			return true;
		}
		return true;
	}
}
