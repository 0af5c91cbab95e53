/*
 * Mutable description of a package with defaults: locked, 150 total, 3 solved, current 4,
 * difficulty 1, value 10.
 */
package com.zalvevik.models;

public class PackageData {
	public String id = "1";
	public String name = "Regular Package";
	public String details = "4x4 to 7x7 boards";
	public boolean isLocked = true;
	public int total = 150;
	public int solved = 3;
	public int current = 4;
	public boolean eye = true;
	public boolean breakLines = true;
	public boolean closedLevels = true;
	public int difficulty = 1;
	public int value = 10;
}
