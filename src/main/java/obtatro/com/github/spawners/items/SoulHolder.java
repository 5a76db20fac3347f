/*
 * Turns alternating key/value arguments into "fill" and "mob" NBT on a new item, and matches soul
 * items by mob and minimum fill.
 */
package obtatro.com.github.spawners.items;

import obtatro.com.github.hoppers.ComparableHoppersPlugin;
import obtatro.com.github.hoppers.helpers.NBTHelper;
import obtatro.com.github.spawners.helpers.CHMobs;

@SuppressWarnings("deprecation")
public abstract class SoulHolder extends SpawnerUpgrade{

	/**
	 * Here item is the requirement: an empty mob matches any mob and a fill of 0 matches any fill;
	 * otherwise with must have the same mob and at least as much fill, so item fill 10 against
	 * with fill 8 returns false.
	 */
	public boolean compare(NBTHelper item, NBTHelper with) {
		
		String mob = item.getNBTString("mob", "");
		
		if (!mob.isEmpty() && !mob.equals(with.getNBTString("mob", ""))){
			return false;
		}
		
		int fill = item.getNBTInt("fill", 0);
		
		if (fill>0 && with.getNBTInt("fill", 0)<fill){
			return false;
		}
		
		return true;
	}
	
	public NBTHelper newItem(String[] args) {
		NBTHelper item = newItem();
		
		// Reads pairs; an odd trailing key is dropped, so {"mob","x","fill"} handles only the
		// first pair.
		for (int i=0;i<args.length-1;i+=2){
			String key = args[i];
			String value = args[i+1];
			
			// A null key or value ends parsing; later pairs are ignored.
			if (key==null || value==null){
				break;
			} else {
				parseFlag(item, key, value);
			}
		}
		
		return item;
	}
	
	private void parseFlag(NBTHelper item, String flag, String arg){

		// Unknown flags match no case and are ignored; a bad int or mob is only logged, and the
		// key is left unset.
		switch(flag){
		case"fill":
		case"souls":
				try {
					int fill = Integer.parseInt(arg);
					item.setNBTInt("fill", fill);
				} catch (Exception e){
					ComparableHoppersPlugin.debug("Invalid int "+arg);
				}
				break;
				
		case"mob":
				CHMobs value = null;
				
				try {
					// Upper-casing makes the mob name case-insensitive, and storing name() keeps
					// it in the form MobSoul.updateLore can look up.
					value = CHMobs.valueOf(arg.toUpperCase());
				} catch (Exception e){
					ComparableHoppersPlugin.debug("No such mob "+arg);
				}
				
				if (value!=null) item.setNBTString("mob", value.name());
				break;
		}
	}
}
