package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IDisposableControl;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

/**
 * Classe ereditata per rappresentare un sistema di attesa in SVG di vario genere.
 * 
 */
public class SvgLoadingBar extends SvgSimpleBar implements IDisposableControl
{
	// Fase dell'animatore
	private int frame = 0;

	// Richiesto nell'impostare il cursore di Attesa
	private SVGElement animNode1, animNode2;

	// Oggetto realizzato temporizzazione del cursore
	private Timer timer;

	/**
	 * Costruisce la classe controllando il relativo nodo tramite il titolo.
	 * @param node Nodo che rappresenta la barra.
	 * @param title Titolo messo nella barra.
	 */
	private SvgLoadingBar(SVGElement node, String title)
	{
		// The bar's own title stays empty. The given title goes to the "WaitTxt" label, and that
		// label is not kept.
		super(node, "");

		// title must not be null, or concat throws.
		new SvgTextLabel(findChildById("WaitTxt"), title.concat("..."));

		// Both animation nodes must be direct children with these ids, since the timer task uses
		// them without checks.
		animNode1 = findChildById("barAnim1");
		animNode2 = findChildById("barAnim2");
	}

	/**
	 * Costruisce la classe a partire dal nodo "Wait" dell'immagine.
	 * @param svg Immagine SVG che contiene la barra.
	 * @param title Titolo messo nella barra.
	 */
	public static SvgLoadingBar create(SVGImage svg, String title)
	{
		Document doc = svg.getDocument();
		// The image must contain an element with id "Wait".
		SVGElement node = (SVGElement) doc.getElementById("Wait");
		return new SvgLoadingBar(node, title);
	}

	/**
	 * Mostra/nasconde la barra, avviando il timer dell'animazione quando diventa visibile.
	 */
	public void setVisible(boolean value)
	{
		// A timer starts only when a hidden bar becomes visible and the last one has stopped, so
		// neither repeated setVisible(true) nor a quick hide and show stacks timers. This test must
		// run before super.setVisible changes visible.
		if (value && visible == false && timer == null)
		{
			timer = new Timer();
			AnimTimerTask task = new AnimTimerTask(this);
			// The first tick comes after 200 ms, then one every 370 ms.
			timer.scheduleAtFixedRate(task, 200, 370);
		}
		super.setVisible(value);
	}

	/**
	 * Timer interno utilizzato per la temporizzazzione dell'animazione nel box.
	 */
	private static class AnimTimerTask extends TimerTask
	{
		private final SvgLoadingBar bar;

		AnimTimerTask(SvgLoadingBar bar)
		{
			this.bar = bar;
		}

		// Implementazione del timer task
		public void run()
		{
			// frame alternates 0, 1, 0, ..., swapping which of the two nodes is shown.
			bar.frame++;
			if (bar.frame > 1) bar.frame = 0;

			if (bar.frame == 0)
			{
				bar.animNode1.setTrait("visibility", "visible");
				bar.animNode2.setTrait("visibility", "hidden");
			}
			else
			{
				bar.animNode1.setTrait("visibility", "hidden");
				bar.animNode2.setTrait("visibility", "visible");
			}
			// The timer stops itself on the first tick after the bar is hidden. Both frames are
			// hidden, and a last repaint is requested.
			if (bar.visible == false)
			{
				bar.animNode1.setTrait("visibility", "hidden");
				bar.animNode2.setTrait("visibility", "hidden");
				bar.timer.cancel();
				bar.timer = null;
			}
			bar.requestRepaint();
		}
	}

	public void prepareForDispose()
	{
		// The repainter is cleared before hiding. The timer still runs until its next tick.
		this.setRepainter(null);
		setVisible(false);
	}
}
