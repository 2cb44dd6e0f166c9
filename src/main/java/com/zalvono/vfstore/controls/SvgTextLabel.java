package com.zalvono.vfstore.controls;

import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

public class SvgTextLabel extends SvgControl
{
	private int width, height;
	private int maxChars;

	// Constanti utilizzate per il calcolo della stima dei caratteri utilizzabili dinamicamente.
	// CalcolocaratterePotenziali = W * 5 / (H * 2)
	public static final int extimatorconstmulti = 5;
	public static final int extimatorconstdiv = 2;

	// Nodo al testo
	private SVGElement textNode;

	public SvgTextLabel(SVGElement node, String title)
	{
		super(node);

		// Recupero il nodo principale di controllo.
		SVGElement first = (SVGElement) node.getFirstElementChild();
		SVGLocatableElement mainel = (SVGLocatableElement) first;
		SVGRect rect = mainel.getBBox();
		this.width = (int) rect.getWidth();
		this.height = (int) rect.getHeight();

		// The text node is the sibling right after the first child. Its width limit is the first
		// child's box width.
		SVGElement elmText = (SVGElement) first.getNextElementSibling();
		textNode = elmText;

		// The box height serves as the font size unless "font-size" is readable. Example: width
		// 120 and size 12 give 120*5/24 = 25 characters, and the size must be at least 1.
		int textsize = height;
		try
		{
			// Tento di recuperare direttamente il size, se non c'e' viene generata un'eccezzione
			textsize = (int) elmText.getFloatTrait("font-size");
		}
		catch (Exception e)
		{
		}
		// Calcolo i chars necesari a contenere il tutto.
		// Chars = W * 5 / (Dim * 2)
		maxChars = width * extimatorconstmulti / (textsize * extimatorconstdiv);

		// Assegno il testo iniziale.
		setText(title);
	}

	/* Public Methods */

	/**
	 * Imposta il titolo nella etichetta e richiede il ridisegno.
	 * @param title Titolo da impostare
	 */
	public void setTitle(String title)
	{
		this.setTitle(title, true);
	}

	/**
	 * Imposta il titolo nella etichetta.
	 * @param title Titolo da impostare
	 * @param repaint true per richiedere il ridisegno.
	 */
	public void setTitle(String title, boolean repaint)
	{
		this.setText(title, repaint);
	}

	public int setText(String text)
	{
		return setText(text, true);
	}

	public int setText(String text, boolean repaint)
	{
		if (text == null) return 0;

		/* 1) Stimo se i char sono sufficenti per i chars utilizzati nella linea */
		boolean recalc = false;
		String acc;
		int chars = maxChars;
		acc = text;
		while (recalc == false)
		{
			// When shortened, the label keeps chars-2 characters plus "...". With chars 10 it
			// shows 8 characters and the dots; below 2 it shows the dots alone.
			if (text.length() > chars) // Pre-tronco il testo alle lettere approssimate da TextLine.
				acc = text.substring(0, chars > 2 ? chars - 2 : 0) + "...";

			/* Assegno il testo. */
			textNode.setTrait("#text", acc);

			/* Ora verifico la sua presenza in ampiezza. */
			SVGRect rect = ((SVGLocatableElement) textNode).getBBox();
			int width = 0;
			if (rect != null) width = (int) rect.getWidth();

			/* Controllo se la dimenzione rientra in quelle della colonna. */
			// Shortening stops at the dots alone, even if they do not fit.
			if (width > this.width && chars > 2)
				chars--;
			else
				recalc = true;
		}

		if (repaint) requestRepaint();

		// Returns the limit reached, which is maxChars even for shorter text that fits, not the
		// number of characters shown.
		return chars;
	}

	public int preparePaint(int cutLeft, int cutTop, int cutRight, int cutBottom)
	{
		if (isOutsideFromRect(cutLeft, cutTop, cutRight, cutBottom)) return -1;
		// Never returns 0, so the label is always treated as needing a clip when it overlaps.
		return 1;
	}
}
