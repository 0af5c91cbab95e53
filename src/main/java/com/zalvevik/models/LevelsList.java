/*
 * Holds the parsed levels. The list starts empty, so a file without the key yields no levels.
 */
package com.zalvevik.models;

import java.util.ArrayList;

/**
 * Root of levels/levelsPack&lt;id&gt;.txt: {"levels":[LevelData, ...]}.
 */
public class LevelsList {
	public ArrayList<LevelData> levels = new ArrayList<LevelData>();
}
