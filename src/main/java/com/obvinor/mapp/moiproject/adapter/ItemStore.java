/*
 * Plain holder of string fields: type, id, title, time and relationship id.
 */
package com.obvinor.mapp.moiproject.adapter;

public class ItemStore {
   public  String type;
   public  String id;
   public  String title;
   public  String time;
   public String relationShipId;
}
