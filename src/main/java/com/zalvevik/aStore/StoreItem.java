/*
 * A plain public data record for a store entry: name, id, price, stock and units.
 */
package com.zalvevik.aStore;

public class StoreItem {
public String name;
public int id;
public int price;
public int stock = 0;
public int units;

public StoreItem(String name, int id, int price,int stock,int units){
	this.name = name;
	this.id = id;
	this.price = price;
	this.stock = stock;
	this.units = units;
}
}
