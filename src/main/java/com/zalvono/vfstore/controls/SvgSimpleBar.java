package com.zalvono.vfstore.controls;

import org.w3c.dom.svg.SVGElement;

/**
 * Classe che rappresenta in SVG una barra semplice con titolo.
 * 
 */
public class SvgSimpleBar extends SvgControl
{
	private SVGElement titleNode = null;

	/**
	 * Costruisce la classe based su un nodo creato da codice SVG.
	 * @param node nodo xml che rappresenta in SVG la barra.
	 * @param title Titolo principale nella barra.
	 */
	public SvgSimpleBar(SVGElement node, String title)
	{
		super(node);

		// Il titolo e' il primo figlio con id che inizia per "title".
		SVGElement titlecheck = (SVGElement) node.getFirstElementChild();
		// The title is the first direct child whose id starts with "title". Without one, setTitle
		// does nothing.
		while (titlecheck != null)
		{
			String base = titlecheck.getId();
			if (base != null && base.startsWith("title"))
			{
				titleNode = titlecheck;
				break;
			}
			titlecheck = (SVGElement) titlecheck.getNextElementSibling();
		}

		// Imposto il titolo iniziale
		setTitle(title);
	}

	/* Public Methods */

	/**
	 * Imposta il titolo nella barra di intestazione e richiede il ridisegno.
	 * @param title Titolo da impostare nellla Barra Titolo
	 */
	public void setTitle(String title)
	{
		if (titleNode == null) return;

		titleNode.setTrait("#text", title);

		requestRepaint();
	}

	public void setVisible(boolean visibility)
	{
		super.setVisible(visibility);
		// Every visibility change requests a repaint.
		requestRepaint();
	}

	/* IGuiControl Interface */

	public int preparePaint(int cutLeft, int cutTop, int cutRight, int cutBottom)
	{
		if(isOutsideFromRect(cutLeft, cutTop, cutRight, cutBottom)) return -1;
		// The node's visibility trait is synced to visible only when the bar overlaps the region.
		setVisibility(visible);
		// 0 when the bar lies fully inside the region, 1 when it is partly inside.
		if(isInsideRect(cutLeft, cutTop, cutRight, cutBottom)) return 0;
		return 1;
	}

	public void finishedPaint(int cutLeft, int cutTop, int cutRight, int cutBottom)
	{
		if(isOutsideFromRect(cutLeft, cutTop, cutRight, cutBottom)) return;
		// The bar is hidden after the frame only when it overlapped the region.
		setVisibility(false);
	}

	/**
	 * Recupera tra gli elementi figlio quello con l'ID specificato.
	 * @return Elemento XML trovato, se non esiste e' NULL.
	 * @param id Nome dell'elemento.
	 */
	protected final SVGElement findChildById(String id)
	{
		SVGElement el = (SVGElement) node.getFirstElementChild();
		while (el != null)
		{
			if (el.getId() != null && el.getId().equals(id)) return el;
			el = (SVGElement) el.getNextElementSibling();
		}
		// Only direct children are searched. el is null here when no child matches.
		return el;
	}
}
