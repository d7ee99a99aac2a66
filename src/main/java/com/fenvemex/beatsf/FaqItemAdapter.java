package com.fenvemex.beatsf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * This class is a slightly different ArrayAdapter to cover the FAQ objects
 */
public class FaqItemAdapter extends ArrayAdapter<FAQ>
{
	private int resource;
	public FaqItemAdapter(Context _context, int _resource, List<FAQ> _items)
	{
        super(_context, _resource, _items);
        // Kept because getView() inflates this layout itself instead of using the parent class.
        resource = _resource;
    } // end FaqItemAdapter

	/**
	 * This function's purpose is to populate the individual rows of the FAQ
	 * list page with the FAQ objects from the given list.
	 * @param position the current position of the pointer in the list
	 * @param convertView <Not Described Here But ListView Provides>
	 * @param parent <Not Described Here But ListView Provides>
	 * @return the populated row view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		FaqItemViewWrapper wrapper; 
		
		// Get the FAQ at the current position
		FAQ faq = getItem(position);

		// A null convertView means no recycled row, so one is inflated and its wrapper is stored
		// in the tag; recycled rows reuse that wrapper.
		if (v == null)
		{
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(resource, null);
            
            wrapper = new FaqItemViewWrapper(v);
            v.setTag(wrapper);
		} // end if
		else
		{
            wrapper = (FaqItemViewWrapper)v.getTag();
		} // end else
		
		// Both texts are set every time because a recycled row still shows the previous item.
		wrapper.getQuestionTextView().setText(faq.faqQuestion);
		wrapper.getAnswerTextView().setText(faq.faqAnswer);
		
		return v;
	}// end getView
}// end FaqItemAdapter
