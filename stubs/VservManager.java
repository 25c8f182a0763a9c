// Stand-in for the Vserv ad SDK: shows no ad.
import javax.microedition.midlet.MIDlet;

public class VservManager
{
	public static boolean startMainApp;
	MIDlet midlet;

	public VservManager(MIDlet midlet, java.util.Hashtable config)
	{
		this.midlet = midlet;
	}

	public void showAtStart()
	{
		startMainApp = true;
		((BubbleShooter) midlet).startApp();
	}

	public void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}
