/*
 * Shared base for spawner items: NBT matching on fill and mob, no filter requirement, and a
 * permission check for crafting.
 */
package obtatro.com.github.spawners.items;

import org.bukkit.entity.HumanEntity;

import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.hoppers.items.CustomItem;

public abstract class SpawnerUpgrade extends CustomItem{

	/**
	 * Here with is the requirement: only keys present in with are checked, item's fill must be at
	 * least with's fill, and the mob must match exactly. SoulHolder overrides this with the roles
	 * reversed.
	 */
	public boolean compare(NBTHelper item, NBTHelper with) {

		if (with.hasNBTKey("fill")){
			int fill = item.getNBTInt("fill", 0);

			if (fill<with.getNBTInt("fill", 0)) return false;
		}

		if (with.hasNBTKey("mob")){
			String mob = item.getNBTString("mob", "");

			if (!mob.equals(with.getNBTString("mob", ""))) return false;
		}

		return true;
	}

	@Override
	public boolean isfilterRequired() {
		return false;
	}
	
	@Override
	public boolean canCraft(HumanEntity player){
		// Checks operator status first, then the wildcard node, then the item's own node, e.g.
		// "spawners.crafting.mobsoul".
		boolean canCraft = player.isOp();
		
		if (!canCraft) canCraft = player.hasPermission("spawners.crafting.*");
		
		if (!canCraft) canCraft = player.hasPermission("spawners.crafting."+getUpgradeID());

		return canCraft;
	}
}
