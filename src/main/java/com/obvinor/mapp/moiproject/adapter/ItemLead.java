/*
 * Data holder for a name and an image value, with a fixed default position string.
 */
package com.obvinor.mapp.moiproject.adapter;

public class ItemLead {
    public String name;
    public String position = "រដ្ឋលេខាធិការ" ;
    public int image;
}
