/*
 * A MIDlet that puts an ad manager in front of the game. Until the manager's static startMainApp
 * flag is true, startApp only builds a config table and calls showAtStart. After that, it creates
 * the canvas, runs it on its own thread and shows it. destroyApp stops, saves and frees the
 * canvas, then shows the end ad. Static flags make each ad setup run at most once.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BubbleShooter extends MIDlet 
{
	private boolean midletPaused;
	public BubbleCanvas canvas;
	public static Display display = null;
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isStartInstanceRunning = false;
	static boolean isEndInstanceRunning = false;

	public BubbleShooter()
	{
		constructorMainApp();
	}

	/**
	 * Start mainApp
	 */
	public void startMainApp() 
	{
		// midletPaused is also the "already started" marker. Both the first launch and
		// pauseMainApp set it to true, so a later call does not build a second canvas.
		if (!midletPaused)
		{
			display = Display.getDisplay(this);
			canvas = new BubbleCanvas(this);
			// The canvas runs on its own thread, started before it becomes the current
			// displayable.
			new Thread(canvas).start();
			display.setCurrent(canvas);
			
			midletPaused = true;

			canvas.bhide = false;
		}
	}
	/**
	 * Pause Midlet
	 */
	public void pauseMainApp() 
	{
		midletPaused = true;
	}
	/**
	 * Destroy Midlet
	 */
	public void destroyApp(boolean unconditional)
	{
		if (canvas != null)
		{
		   // Clears bPlay before saving and freeing resources. Setting canvas to null makes a
		   // repeat destroyApp skip this block.
		   canvas.bPlay=false;
		   canvas.File_Save();
		   canvas.FreeMem();
		   canvas.FreeSound();
		   canvas=null;
		}
		   try
		   {
				  System.gc();
		   }
		   catch(Exception e)
		   {
			   
		   }	
			
  	
	vservMidlet=this;
	// isEndInstanceRunning is never reset, so the end ad is configured at most once per run.
	if(isEndInstanceRunning){ 
		    return; 
		}
		else
		{
		    isEndInstanceRunning=true;
		}
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("zoneId","YOUR_ZONE_ID");// Please replace your site id here
		configHashTable.put("viewMandatory","true");
	    configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("staticAdTemplate","staticAd_end.txt");
		configHashTable.put("showAds","true");
		VservManager vservManager = new VservManager(vservMidlet , configHashTable);	
		vservManager.showAtEnd();
	}
	/**
	 * Pause App Since this is main Application using VservManager
	 */
	public void pauseApp() {
		// Pauses are ignored until the manager flag allows the main app.
		if(!VservManager.startMainApp) return ;
		pauseMainApp();
	}

	/**
	 *  constructor for mainApp
	 */
	public void constructorMainApp()
	{
		midletPaused = false;
		canvas = null;
	}

	/**
	 * Start Midlet With Or without VservManager
	 */
	protected void startApp() 
	{
		
		if(VservManager.startMainApp)
		{
			startMainApp();
			return ; 
		}
		// Same one-shot guard as the end ad, for the start ad.
		if(isStartInstanceRunning){ 
		    return; 
		}
		else
		{
		    isStartInstanceRunning=true;
		}
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("staticAdTemplate","staticAd_start.txt");
		configHashTable.put("zoneId","YOUR_ZONE_ID");// Please replace your site id here
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds","true");
		VservManager vservManager = new VservManager(this,configHashTable);
		vservManager.showAtStart();
	}
}
