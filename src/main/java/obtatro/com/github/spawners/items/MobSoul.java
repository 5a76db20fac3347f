/*
 * Builds the soul-collection item, whose display name and lore are filled in from the item's
 * "fill" and "mob" NBT values. The constructor stores the instance in the static field, and
 * updateLore reads its name and lore templates from there, so an instance must exist before
 * updateLore runs. newItem lets SoulHolder turn key/value arguments into NBT, then rewrites the
 * lore from those values.
 */
package obtatro.com.github.spawners.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.spawners.helpers.CHMobs;

@SuppressWarnings({ "deprecation" })
public class MobSoul extends SoulHolder {

	// Set by the constructor, so the most recently built instance wins; updateLore dereferences it
	// without a null check.
	public static MobSoul upgrade;
	
	public MobSoul(){
		upgrade = this;
	}

	@Override
	public List<String> getDefaultLore(){
		List<String> lore = new ArrayList<String>();
		lore.add("A powerful orb containg the");
		lore.add("very essance of life it self.");
		lore.add("");
		lore.add("This orb contains the souls of");
		lore.add("%min% %mob%'s. You can use this");
		lore.add("to craft a teir %teir% spawner.");
		return lore;
	}

	public static void updateLore(NBTHelper item) {
		// An item with no "mob" key shows "no souls" and tier 0; without a "fill" key the count
		// shows as 0.
		int teir = 0;
		int souls = item.getNBTInt("fill", 0);
		String mob = item.getNBTString("mob", "no souls");

		if (!mob.isEmpty()) {
			CHMobs type = null;

			// valueOf needs the exact constant name, which is the form SoulHolder.parseFlag
			// stores; any other text is shown as written and the tier stays 0.
			try {
				type = CHMobs.valueOf(mob);
			} catch (IllegalArgumentException e){
				// Not a known mob, keep the raw text
			}

			if (type!=null){
				teir = type.min_teir;
				mob = type.cuteName;
			}
		}

		// Cleared first so repeated calls replace the lore lines instead of appending a second
		// copy.
		item.clearDisplayLore();

		for (String line : upgrade.getItemDisplayLore()) {
			//Colour
			line = ComparableHoppersPlugin.addColors(line);

			//Extra Vars
			line = line.replace("%mob%", mob);
			line = line.replace("%min%", Integer.toString(souls));
			line = line.replace("%teir%", Integer.toString(teir));

			item.addDisplayLore(line);
		}

		// The name gets the same three placeholders as the lore.
		String name = upgrade.getItemDisplayName();
		name = name.replace("%mob%", mob);
		name = name.replace("%min%", Integer.toString(souls));
		name = name.replace("%teir%", Integer.toString(teir));
		item.setDisplayName(name);
	}

	@Override
	public Material getDefaultMaterial() {
		return Material.EYE_OF_ENDER;
	}

	@Override
	public String getDefaultName() {
		return "Soul Collection";
	}

	@Override
	public HashMap<Integer, Material> getDefaultRecipe() {
		return null;
	}
	
	@Override
	public String getUpgradeID() {
		return "mobsoul";
	}
	
	@Override
	public NBTHelper newItem(String[] args){
		// Example: args {"souls","12"} sets fill to 12 with no mob, so "%min% %mob%'s" becomes "12
		// no souls's".
		NBTHelper item = super.newItem(args);
		updateLore(item);
		return item;
	}
}
