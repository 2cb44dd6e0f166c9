package com.zalvono.vfstore.controls;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

public class SvgSingleButtonBar extends SvgCommandBar
{
	private SvgSingleButtonBar(SVGElement node, String title, SvgButton.IButtonEvents listener)
	{
		// The bar title stays empty, and the given title goes to the button.
		super(node, "");

		// Creo il pulsante "bt" + id della barra e lo collego al listener.
		SvgButton b = new SvgButton(findChildById("bt" + node.getId()), title, listener);
		addControl(b, true);
	}

	/**
	 * Costruisce la barra a partire dal nodo con l'id indicato.
	 * @param svg Immagine SVG che contiene la barra.
	 * @param barid Id del nodo della barra.
	 * @param title Titolo messo nel pulsante.
	 * @param listener Ricevitore degli eventi del pulsante.
	 */
	public static SvgSingleButtonBar create(SVGImage svg, String barid, String title, SvgButton.IButtonEvents listener)
	{
		Document doc = svg.getDocument();
		// An element with barid must exist in the document.
		SVGElement node = (SVGElement) doc.getElementById(barid);
		return new SvgSingleButtonBar(node, title, listener);
	}
}
