package com.zalvono.vfstore.controls;

import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

/**
 * Classe che rappresenta in SVG un oggetto grafico utilizzato per l'interfaccia, solo a differenza di quella base sono SVG.
 * 
 */
public abstract class SvgControl extends GuiControl
{
	// Nodo base
	protected SVGElement node = null;

	// Oggetto e' o meno trasparente ?
	protected boolean transparent = false;

	/**
	 * Costruisce la classe con un nodo specifico come base.
	 * @param node
	 */
	public SvgControl(SVGElement node)
	{
		// Bounds come from the first child element of the node, not from the node itself.
		setupControlNode(node);
	}

	/**
	 * Costruisce la classe vuota, e' bene utilizzare il metodo <b>setupControlNode</b>, per
	 * assegnarli un nodo definito.
	 */
	public SvgControl()
	{}

	/**
	 * @return Restituisce l'id del nodo base.
	 */
	public String getId()
	{
		// A node must have been assigned, through the constructor or setupControlNode, before this
		// is called.
		return node.getId();
	}

	/* Other public methods */

	/**
	 * Imposta la visibilita' del nodo base.
	 * @param setvisible
	 */
	protected void setVisibility(boolean setvisible)
	{
		node.setTrait("visibility", setvisible ? "visible" : "hidden");
	}
	
	public boolean isVectorial()
	{
		return true;
	}

	/**
	 * Imposta il nodo xml che deve avere questo oggetto.
	 * @param base Nodo base oggetto connesso.
	 */
	public void setupControlNode(SVGElement base)
	{
		node = base;
		// The base must have a first element child that is an SVGLocatableElement with an id. Its
		// screen box gives the bounds, e.g. x=10, width=30 gives right=40.
		SVGElement first = (SVGElement) base.getFirstElementChild();
		SVGLocatableElement el = (SVGLocatableElement) first;
		SVGRect rect = el.getScreenBBox();
		this.x = rect.getX();
		this.y = rect.getY();
		this.right = (this.x + rect.getWidth());
		this.bottom = (this.y + rect.getHeight());
		
		// A first child whose id ends in "Trans" marks the control transparent.
		if(first.getId().endsWith("Trans"))
		{
			transparent = true;
		}
	}
}
