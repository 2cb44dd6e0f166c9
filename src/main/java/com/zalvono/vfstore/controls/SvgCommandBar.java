package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IRepainter;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.svg.SVGElement;

/**
 * Classe che rappresenta in SVG una barra di comando, la classe utilizza oggetti nativi del progetto. (tipo SvgButton...)
 * 
 */
public class SvgCommandBar extends SvgSimpleBar
{
	/**
	 * Controls are keyed by getId(), so adding a second control with the same id replaces the
	 * first. Hashtable enumeration does not follow insertion order.
	 */
	protected Hashtable controls = new Hashtable();

	/**
	 * Costruisce la classe based su un nodo creato da codice SVG.
	 * 
	 * @param node nodo xml che rappresenta in SVG la barra.
	 * @param title Titolo principale nella barra.
	 */
	public SvgCommandBar(SVGElement node, String title)
	{
		super(node, title);
	}

	/**
	 * Aggiunge un controllo alla barra impostandone la visibilita'.
	 */
	public void addControl(IGuiControl control, boolean visible)
	{
		control.setVisible(visible);
		// Visibility is set before the control is registered, so it is already in place when the
		// control is first enumerated.
		addControl(control);
	}

	/**
	 * Aggiunge un controllo alla barra.
	 */
	public void addControl(IGuiControl control)
	{
		controls.put(control.getId(), control);
		// A new control gets the repainter held now. Later calls to setRepainter pass the new one
		// to every registered control.
		control.setRepainter(repainter);
	}

	/**
	 * Imposta l'oggetto per la notifica da parte dei controlli al contenitore.
	 */
	public void setRepainter(IRepainter repainter)
	{
		// The bar stores the new repainter first, then the same value goes to every child.
		super.setRepainter(repainter);
		IGuiControl ctrl;
		Enumeration enmr = controls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();
			ctrl.setRepainter(repainter);
		}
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
		if (isVisible())
		{
			boolean needClip = false;

			IGuiControl ctrl;
			Enumeration enmr;
			// With no child controls, the bar always updates its own visibility trait.
			if ((enmr = controls.elements()).hasMoreElements() == false) needClip = true;
			else
				while (enmr.hasMoreElements())
				{
					ctrl = (IGuiControl) enmr.nextElement();
					int result = ctrl.preparePaint(cutLeft, cutTop, cutRight, cutBottom);
					// Every child is prepared; any child inside the region, fully or partly,
					// makes the bar update its own visibility trait.
					if (result != -1) needClip = true;
				}
			if (needClip)
			{
				// Only the bar's own node is touched here. It shows or hides according to
				// this.visible.
				node.setTrait("visibility", this.visible ? "visible" : "hidden");
			}
		}

		// This method returns only 0 or 1, never -1, even when the bar is hidden.
		if(isInsideRect(cutLeft, cutTop, cutRight, cutBottom)) return 0;
		return 1;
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
		// When the bar does not overlap the region, neither the bar nor its children are finished.
		if(isOutsideFromRect(cutLeft, cutTop, cutRight, cutBottom)) return;
		// The bar node is hidden first. Its children are then finished, but only while the bar is
		// visible.
		node.setTrait("visibility", "hidden");
		
		if (isVisible())
		{
			IGuiControl ctrl;
			Enumeration enmr = controls.elements();
			while (enmr.hasMoreElements())
			{
				ctrl = (IGuiControl) enmr.nextElement();
				ctrl.finishedPaint(cutLeft, cutTop, cutRight, cutBottom);
			}
		}
	}

	/**
	 * Metodo chiamato dal CustomCanvas alla pressione in un punto definito.
	 * 
	 * @return true se il punto premuto e' dentro la barra.
	 */
	public boolean pressed(int x, int y)
	{
		// Every child receives the press wherever it falls, and their return values are ignored.
		if (isVisible())
		{
			IGuiControl ctrl;
			Enumeration enmr = controls.elements();
			while (enmr.hasMoreElements())
			{
				ctrl = (IGuiControl) enmr.nextElement();
				ctrl.pressed(x, y);
			}
		}
		// The result depends only on the point lying within the bar's bounds, not on visibility.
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
		if (isVisible())
		{
			IGuiControl ctrl;
			Enumeration enmr = controls.elements();
			while (enmr.hasMoreElements())
			{
				ctrl = (IGuiControl) enmr.nextElement();
				ctrl.released(x, y);
			}
		}
		if (isOutsideFromPoint(x, y)) return false;
		return true;
	}

	/**
	 * Metodo chiamato dal CustomCanvas al trascinamento in un punto definto.
	 * 
	 * @return Sempre null, il trascinamento viene solo inoltrato ai controlli.
	 */
	public IGuiControl dragged(int x, int y)
	{
		// A hidden bar forwards nothing.
		if (!isVisible()) return null;
		IGuiControl ctrl;
		Enumeration enmr = controls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();
			ctrl.dragged(x, y);
		}

		return null;
	}

	/**
	 * @return Restituisce l'oggetto con l'id al nodo.
	 * @param id Nome dell'elemento.
	 */
	public IGuiControl getChildFromId(String id)
	{
		// Returns null when no control has this id.
		return (IGuiControl) controls.get(id);
	}

	/* Other public methods */

	/**
	 * Imposta la visibilita' del nodo e dei controlli vettoriali contenuti.
	 * @param visible
	 */
	protected final void setVisibility(boolean visible)
	{
		super.setVisibility(visible);
		IGuiControl ctrl;
		Enumeration enmr = controls.elements();
		while (enmr.hasMoreElements())
		{
			ctrl = (IGuiControl) enmr.nextElement();

			// Only controls reporting isVectorial() are changed. Such a control must be an
			// SvgControl, or the cast throws ClassCastException.
			if (ctrl.isVectorial()) ((SvgControl)ctrl).setVisibility(visible);
		}
	}

}
