package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IRepainter;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.svg.SVGElement;

public class SvgMultiCmdBar extends SvgCommandBar
{
	private Hashtable multiControls = new Hashtable();

	public SvgMultiCmdBar(SVGElement node, String title)
	{
		super(node, title);
	}

	/* IGuiControl Interface */

	/**
	 * Metodo chiamato prima della fase di pittura, permette il calcolo dell'area grafica occupata man mano dal controllo.
	 * 
	 * @param cutLeft Coordinata X sinistra limite.
	 * @param cutTop Coordinata Y superiore limite.
	 * @param cutRight Coordinata X destra limite.
	 * @param cutBottom Coordinata Y inferiore limite.
	 * @return
	 *        <ul>
	 *        <li>-1 = Oggetto completamente fuori dal limite, <b>nessuna area</b>
	 *        <li>0 = Oggetto completamente contenuto nel limite, <b>nessun ritaglio</b>
	 *        <li>1 = Oggetto parzialmente contenuto nel limite, <b>quindi necessario ritaglio</b>
	 *        </ul>
	 */
	public int preparePaint(int cutLeft, int cutTop, int cutRight, int cutBottom)
	{
		// Multi controls are prepared before the base bar; each of them and the base bar is
		// prepared.
		boolean needClip = false;

		IGuiControl ctrl;
		Enumeration enmr = multiControls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();
			int result = ctrl.preparePaint(cutLeft, cutTop, cutRight, cutBottom);
			if (result != -1) needClip = true;
		}
		// The base bar returns 0 or 1, so from here the result is 0 or 1.
		int result = super.preparePaint( cutLeft, cutTop, cutRight, cutBottom);
		if(result == 0) return 0;
		else if(result == 1) needClip = true;
		
		if(needClip) return 1;
		return -1;
	}

	/**
	 * Metodo utilizzato alla fine del dipinging del frame, permette di nascondere il controllo dopo l'utilizzo nella fase preparePaint.
	 * @param cutLeft Coordinata X sinistra limite.
	 * @param cutTop Coordinata Y superiore limite.
	 * @param cutRight Coordinata X destra limite.
	 * @param cutBottom Coordinata Y inferiore limite.
	 */
	public void finishedPaint(int cutLeft, int cutTop, int cutRight, int cutBottom)
	{
		// Multi controls finish before the base bar hides its node and its own controls.
		IGuiControl ctrl;
		Enumeration enmr = multiControls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();
			ctrl.finishedPaint(cutLeft, cutTop, cutRight, cutBottom);
		}
		super.finishedPaint(cutLeft, cutTop, cutRight, cutBottom);
	}

	/**
	 * Metodo chiamato dal CustomCanvas alla pressione in un punto definito.
	 * 
	 * @return true se il punto premuto e' dentro la barra.
	 */
	public boolean pressed(int x, int y)
	{
		IGuiControl ctrl;
		Enumeration enmr = multiControls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();
			ctrl.pressed(x, y);
		}
		// The base result is discarded. Only the point lying in the bar's own bounds decides the
		// return value.
		super.pressed(x, y);
		if (isOutsideFromPoint(x, y)) return false;
		return true;
	}

	/**
	 * Metodo chiamato dal CustomCanvas al rilascio in un punto definito.
	 * 
	 * @return true se il punto rilasciato e' dentro la barra.
	 */
	public boolean released(int x, int y)
	{
		IGuiControl ctrl;
		Enumeration enmr = multiControls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();
			ctrl.released(x, y);
		}
		// As with pressed, only this bar's bounds decide the result.
		super.released(x, y);
		if (isOutsideFromPoint(x, y)) return false;
		return true;
	}

	/**
	 * Metodo chiamato dal CustomCanvas al trascinamento in un punto definto.
	 * 
	 * @return Restituisce il risultato della barra base.
	 */
	public IGuiControl dragged(int x, int y)
	{
		IGuiControl ctrl;
		Enumeration enmr = multiControls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();
			ctrl.dragged(x, y);
		}
		// The base bar returns null, or null when it is hidden.
		return super.dragged(x, y);
	}

	public void setRepainter(IRepainter repainter)
	{
		// The base call runs first, so the children receive the repainter the bar now holds.
		super.setRepainter(repainter);
		IGuiControl ctrl;
		Enumeration enmr = multiControls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();
			ctrl.setRepainter(this.repainter);
		}
	}
}
