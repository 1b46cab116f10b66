/*
 * Plain data holder pairing a title and URL with an integer image value.
 */
package com.obvinor.mapp.moiproject.adapter;

public class ItemInstitutions {
   public String title;
   public int image;
   public String url;
  }
