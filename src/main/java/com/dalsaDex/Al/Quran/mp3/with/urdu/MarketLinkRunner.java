/*
 * Opens the store page named by a resource sublink on whichever market the device uses, choosing
 * Amazon, an alternate store, or Google Play, each with a market link and a web fallback.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;
import android.widget.Toast;

public class MarketLinkRunner  {

    public void runIntent(Context context)
    {
    	
    	String sublink = context.getApplicationContext().getResources().
    			getString(R.string.Market71829_sublink);;
    	
    	if (MarketLauncher.isAmazonDevice())
    	{
    		String amazonId = MarketLauncher.getAmazonId(sublink);
    		// An empty id shows a toast instead of opening a link.
    		if (amazonId.length() >0)
    			MarketLauncher.openLink(context,
    					"amzn://apps/"+amazonId,
    					"http://www.amazon.com/gp/mas/dl/"+amazonId);
    		else
    			Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
    	} else{
    		if (MarketLauncher.isAlternateStore())
    		{
    			String alternateId = MarketLauncher.getAlternateId(
    					context,sublink);
    			// A null or empty id here opens nothing and shows no message.
    			if(alternateId != null && !alternateId.equals(""))
    				MarketLauncher.openLink(context, alternateId, alternateId);
        	} else{
	    		// "details?…" and "developer?…" sublinks go under /store/apps/, and others go
	    		// directly under /store/.
	    		MarketLauncher.openLink(context, "market://"+sublink, 
	    				(sublink.startsWith("details?") || sublink.startsWith("developer?")) 
	    					? "http://play.google.com/store/apps/"+sublink
	    						: "http://play.google.com/store/"+sublink
	    				);
        	}
    	}    	
    }
}
