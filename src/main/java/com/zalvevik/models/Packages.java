/*
 * Holds the parsed packages. The list starts empty, so a file without the key yields none.
 */
package com.zalvevik.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of packages/level.txt: {"packages":[PackageData, ...]}.
 */
public class Packages {
	public List<PackageData> packages = new ArrayList<PackageData>();
}
