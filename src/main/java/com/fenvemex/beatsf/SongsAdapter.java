/*
 * Binds each SongsDetail's name into a row of the song list. Each inflated row keeps its TextView
 * in a Holder set as the view's tag, so recycled rows skip findViewById. The constructor also
 * hands the list to ArrayAdapter, so the base class and getView read the same entries.
 */
package com.fenvemex.beatsf;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SongsAdapter extends ArrayAdapter<SongsDetail> 
{
  static class Holder
  {
    TextView sub_name;
  }

  private Context _context;
  /**
   * Reassigned on every getView call to the holder of the row being bound.
   */
  private Holder pHolder;
  private int _layoutResourceId;
  private ArrayList<SongsDetail> _data;

  public SongsAdapter(Context context,int layoutResourceId,ArrayList<SongsDetail> data)
  {
    super(context, layoutResourceId, data);
    this._layoutResourceId = layoutResourceId;
    this._context = context;
    this._data = data;
    
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      // The context must be an Activity; any other context fails this cast.
      LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
      // Rows use list_row_adaptor whatever layout id was passed to the constructor.
      convertView = inflater.inflate(R.layout.list_row_adaptor, parent, false);
      pHolder = new Holder();
     
      
      pHolder.sub_name = (TextView) convertView.findViewById(R.id.txtSongsRow);
      convertView.setTag(pHolder);
    }
    else
    {
    	pHolder = (Holder) convertView.getTag();
    }
 
   
   
    pHolder.sub_name.setText(_data.get(position).songsName);
    return convertView;
  }
}
