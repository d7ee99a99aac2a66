/*
 * Shows a fixed set of question-and-answer pairs in a scrolling list. onCreate sets the layout,
 * creates faqList, and has loadFAQs fill it. It then hands the list to a FaqItemAdapter built with
 * the per-row layout and attaches that adapter to the list view. The rows appear in the order
 * loadFAQs adds the entries, and nothing changes the list after onCreate.
 */
package com.fenvemex.beatsf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * This class is the activity responsible for loading the "help" screen. 
 */
public class FAQsActivity extends Activity
{
	/********************************* OBJECTS ********************************/
	ArrayList<FAQ> faqList;
	ListView faqsListView;
	/**
	 * Turns each FAQ in faqList into a row by setting the row's question and answer texts.
	 */
	FaqItemAdapter faqsAdapter;
	
	@Override
	/**
	 * Here we set up the view elements, related data, and handler methods for the FAQ page
	 * @param savedInstanceState should this contain a state bundle, do the appropriate actions
	 * @return void
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        setTitle("FAQ");
		setContentView(R.layout.faqs_layout);
		// The list must exist before loadFAQs runs, because loadFAQs adds to this field; a null
		// list would throw a NullPointerException on the first add.
		faqList = new ArrayList<FAQ>();
		loadFAQs();
		
		// The adapter gets the layout id of a single row, which it inflates for each row it shows,
		// and the list filled just above.
		faqsAdapter = new FaqItemAdapter(this, R.layout.faq_item_layout, faqList);
		
		// This lookup only finds the view because setContentView has already set the layout;
		// before that, findViewById returns null and setAdapter would throw.
		faqsListView = (ListView) findViewById(R.id.faqListView);
		faqsListView.setAdapter(faqsAdapter);
	} // end onCreate
	
	/**
	 * Adds fourteen entries from string literals, so the screen needs no network or files. Each
	 * block assigns a fresh FAQ to the reused local variable before setting its fields. Reusing
	 * one object instead would make every row show the last pair added.
	 */
	private void loadFAQs()
	{
		// The first entry added becomes the top row of the list.
		FAQ faq = new FAQ();
		faq.faqQuestion = "Whats the correct way to link back to samplebeats?";
		faq.faqAnswer = "Proper way to link back to us is by putting \"prod. by samplebeats\" at end of title.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "Who is samplebeats.example?";
		faq.faqAnswer = "Where a online music network for various artist. Providing the ability to sell your music and get paid the same day.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "How will I know when new beats are added?";
		faq.faqAnswer = "They will have the month and year next to it like this for example. (month/year)";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "Why can't I find a instrumental I downloaded before?";
		faq.faqAnswer = "Exclusive rights was mostly transferred to a new party and removed from our database forever.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "How do I get exclusive rights?";
		faq.faqAnswer = "Contact us directly by email with the instrumental your interested in.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "Why do I need exclusive rights?";
		faq.faqAnswer = "Owning exclusive rights let you use instrumental with out limits.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "Who has the exclusive rights?";
		faq.faqAnswer = "Producers still own all rights to the instrumentals and they must be contacted for signature approvals if needed to use material.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "Why is there limits on the instrumentals?";
		faq.faqAnswer = "We limit the commercial sales of instrumentals to protect us and yourself from legal battles. Just in case 2 or more people become popular with the same instrumental. Exclusive rights will let you use instrumentals without these legal issues.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "Can I use instrumentals on my album?";
		faq.faqAnswer = "Yes, only if you have exclusive rights.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "What happens if I don't link back to you?";
		faq.faqAnswer = "You will be using property that's not yours illegal and can be charged in court for damages.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "Can I remove the recording artist hook on the instrumentals and say the hook myself?";
		faq.faqAnswer = "You can not, all rights belong to performing artist and you would need the exclusive rights to use the hooks as your own.";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "What if I have more questions?";
		faq.faqAnswer = "You can contact us directly at contact@samplebeats.example";
		faqList.add(faq);
		
		faq = new FAQ();
		faq.faqQuestion = "Why don't I see the list of producers or any music?";
		faq.faqAnswer = "Most likely the servers are down, please wait patiently and the app will be back up and running in no time. Back out of application and reload to check.";
		faqList.add(faq);
		
		// Added last, so this entry is shown as the bottom row.
		faq = new FAQ();
		faq.faqQuestion = "Do the instrumentals update automatically?";
		faq.faqAnswer = "Yes and no, you will have to back out of application and let the application reload.";
		faqList.add(faq);
		
	} // end loadFAQs()
} // end FAQsActivity
