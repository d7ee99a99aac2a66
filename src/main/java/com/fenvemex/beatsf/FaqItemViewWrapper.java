package com.fenvemex.beatsf;

import android.view.View;
import android.widget.TextView;

/**
 * This class is the wrapper class for the FAQ object rows
 */
public class FaqItemViewWrapper
{
	/********************************* OBJECTS ********************************/
	View base = null;
	TextView questionTextView = null;
	TextView answerTextView = null;
	
	/********************************* FUNCTIONS ********************************/
	public FaqItemViewWrapper(View base)
	{
		// Lookups are deferred until a getter is first called.
		this.base = base;
	} // ebd FaqItemViewWrapper
	
	/**
	 * Method responsible for getting the question TextView object
	 * @return the question TextView element of the FAQ wrapper
	 */
	public TextView getQuestionTextView()
	{
		// findViewById runs at most once per row view; later calls return the cached view.
		if (questionTextView == null)
		{
			questionTextView = (TextView) base.findViewById(R.id.questionTextView);
		} // end if

		return questionTextView;
	} // end getQuestionTextView()
	
	/**
	 * Method responsible for getting the answer TextView object
	 * @return the answer TextView element of the FAQ wrapper
	 */
	public TextView getAnswerTextView()
	{
		if (answerTextView == null)
		{
			answerTextView = (TextView) base.findViewById(R.id.answerTextView);
		} // end if

		return answerTextView;
	} // end getAnswerTextView
} // end FaqItemViewWrapper
