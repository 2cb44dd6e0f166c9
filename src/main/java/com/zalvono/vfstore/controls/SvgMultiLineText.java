package com.zalvono.vfstore.controls;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

/**
 * Classe per contenere un insieme di nodi che rappresentano un testo multipli e abbastanza lungo.
 * <b>AVVISO: Il testo non puo essere maggiore del numero di linee utilizzate</b>.
 * 
 */
public class SvgMultiLineText extends SvgControl
{
	// Estensioni in X,Y
	private int width, height;

	// Testo troppo lungo per essere visualizzato nel limite delle righe
	private boolean textTooLong = false;

	// Restante testo eccedente dal massimo delle linee.
	private String remainderText = "";

	// Insieme di testo lineare
	private Vector lines = new Vector(6);

	/* Public methods */

	public SvgMultiLineText(SVGElement textNode, String defaultText)
	{
		super(textNode);

		SVGElement first = (SVGElement) textNode.getFirstElementChild();

		// Recupero il nodo principale di controllo.
		SVGLocatableElement mainel = (SVGLocatableElement) first;
		// Width and height come from the first child's local box and bound every line. Each line
		// reads these in its constructor, so they must be set before lines are built.
		SVGRect rect = mainel.getBBox();
		this.width = (int) rect.getWidth();
		this.height = (int) rect.getHeight();

		// Aggiungo gli elementi di testo di ogni singola linea della colonna di testo (selezionandoli)
		// all'interno del nodo raggruppatore
		SVGElement elmText = (SVGElement) first.getNextElementSibling();
		// Lines are the siblings after the first child whose id starts with "text" plus the node
		// id, e.g. "textdesc1" and "textdesc2" for node "desc". Collection stops at the first
		// sibling that does not match or has no id.
		while ((elmText != null) && elmText.getId() != null && (elmText.getId()).startsWith("text" + textNode.getId()))
		{
			SvgTextLine line = new SvgTextLine(this, elmText);
			lines.addElement(line);
			// A line is marked last when no further line element follows it.
			elmText = (SVGElement) elmText.getNextElementSibling();

			// Se non ho ancora nessun altro testo imposto il testo come ultima linea.
			if (elmText == null || elmText.getId() == null || !elmText.getId().startsWith("text" + textNode.getId())) line.setAsLast();
		}

		// Assegno il testo iniziale.
		setText(defaultText);
	}

	public int setText(String text)
	{
		return setText(text, true);
	}

	public int setText(String text, boolean forceRepaint)
	{
		// textTooLong is cleared on every call, but remainderText keeps its previous value. Null
		// text changes nothing and returns 0.
		textTooLong = false;
		if (text == null) return 0;

		// Lunghezza testo riscontrato
		int charReaded = 0;

		// Scorro tutta la lista delle linee di testo disponibili.
		Enumeration enmr = lines.elements();
		while (enmr.hasMoreElements())
		{
			// Oggetto temporaneo di parsing avvenuto.
			SvgTextLine line = (SvgTextLine) enmr.nextElement();
			// Each line takes what fits, and the rest moves on to the next line. Lines after the
			// text runs out receive "", which clears them.
			int found = line.setText(text);
			charReaded += found; // Cumulo sempre la lunghezza riscontrata
			if (found >= text.length()) text = ""; // Se e' perfetto ripongo il testo e gestisco considerando che il resto sia vuoto
			else text = text.substring(found); // !!ATTENZIONE!! questo puo' troncare caratteri parziali unicode (necessitera' essere fixato .. rendendo i byte di due)
		}
		if (text.length() > 0) { textTooLong = true; remainderText = text; } // text left after the last line

		if (forceRepaint) requestRepaint();

		// The count includes newline characters consumed by the lines.
		return charReaded;
	}

	/**
	 * Elemento che rappresenta un testo di uno o piu nodi testo. Implementazione e' semplice siccome vuole gestire solo il fatto che il testo sia troppo lungo
	 * semplicemente scartando i caratteri eccedenti.
	 * 
	 */
	static class SvgTextLine
	{
		// Ultima linea alle quali richiede di avere la getione dei 3 punti
		private boolean lastLine;

		// Valutazione
		public int measuredheight;

		// Numero di caratteri presumibilmente idonei per il testo
		public int extimatedchars;

		// Motore utilizzato per collegare le assegnazioni
		private final SvgMultiLineText owner;

		// Nodo dell'elemento
		public SVGElement textelement;

		/**
		 * Costruttore che valuta a grandi linee la dimenzione in caratteri del contenitore.
		 * 
		 * @param owner Testo multilinea che contiene la linea.
		 * @param tspan Riferimento al nodo Text da utilizzare.
		 */
		public SvgTextLine(SvgMultiLineText owner, SVGElement tspan)
		{
			this.owner = owner;

			lastLine = false;
			textelement = tspan;

			measuredheight = owner.height;

			// font-size overrides the box height when present and must be at least 1 after
			// truncation. Example: width 100 and size 10 give 100*5/20 = 25 characters.
			try
			{
				// Tento di recuperare direttamente il size, se non c'e' viene generata un'eccezzione
				measuredheight = (int) tspan.getFloatTrait("font-size");
			}
			catch (Exception e)
			{
			}
			// Calcolo i chars necesari a contenere il tutto.
			// Chars = W * 5 / (Dim * 2)
			extimatedchars = owner.width * SvgTextLabel.extimatorconstmulti / (measuredheight * SvgTextLabel.extimatorconstdiv);
		}

		/* Public */

		/**
		 * Imposta questa linea come ultima.
		 */
		public void setAsLast()
		{
			lastLine = true;
		}

		public int setText(String text)
		{
			if (text == null) return 0;

			String whole = text;
			int chars = extimatedchars;

			/* Ora cerco tutti gli a capo gia' presenti nel testo. */
			boolean recalc = false;
			int accorcut = 0;
			String acc;
			int founds;
			// Only the text before the first '\n' is used, and a '\r' just before it is dropped
			// too. For "ab\r\ncd", founds becomes 2, accorcut 2, and text "ab".
			if ((founds = text.indexOf('\n')) > -1)
			{
				accorcut++;
				if (founds > 0 && text.charAt(founds - 1) == '\r')
				{
					accorcut++;
					founds--;
				}
				text = text.substring(0, founds);
			}

			acc = text;
			/* 1) Stimo se i char sono sufficenti per i chars utilizzati nella linea & 2) Verifico se ho troncato l'ultima parola in qualche modo - dividendoli per spazio. */
			while (recalc == false)
			{
				// The estimate is reduced by one character until the measured width fits the
				// column. A null box counts as width 0, which always fits.
				if (text.length() > chars) // Pre-tronco il testo alle lettere approssimate da TextLine.
					acc = text.substring(0, chars);

				/* Assegno il testo. */
				textelement.setTrait("#text", acc);

				/* Ora verifico la sua presenza in ampiezza. */
				SVGRect rect = ((SVGLocatableElement) textelement).getBBox();
				int width = 0;
				if (rect != null) width = (int) rect.getWidth();

				/* Controllo se la dimenzione rientra in quelle della colonna. */
				if (width > owner.width)
					chars--;
				else
				{
					chars = acc.length();
					recalc = true;

					/* 2) Reperendo l'ultima lettera, arrivo su alla penultima e l'ultima parola se c'e' la pulisco e ho il calcolo. */
					int f = chars - 1;
					// The cut is moved back to just after the last space, '.' or '!', only if the
					// text was shortened. "hello world" cut at 8 becomes "hello ".
					for (; f >= 0; f--)
						if (acc.charAt(f) == ' ' || acc.charAt(f) == '.' || acc.charAt(f) == '!') break;

					// Se e' stato trovato prima del limite del testo lo sposto e lo metto come ultimo, ricalcolo l'area.
					if (acc.length() != text.length() && f > -1) chars = f + 1;

					// Se stiamo nell'ultima ed e' andato più lungo del massimo aggiungo i tre punti.
					acc = text.substring(0, chars);
					// On the last line, leftover text gets "..." appended. remainderText is set to
					// what did not fit, including any text after a newline.
					if (lastLine && acc.length() != text.length())
					{
						textelement.setTrait("#text", acc + "...");
						owner.textTooLong = true;
						owner.remainderText = whole.substring(chars);
					}
					else
						// Se era andato bene o riducendo non siamo nell'ultima lo assegno immediatamente
						textelement.setTrait("#text", acc);
				}
			}

			/* Se un a capo e' stato assegnato con lo stesso indice del units di textLine aumento sempre. */
			if (founds > -1 && founds == chars) chars += accorcut;

			// Newline characters count as consumed only when everything before them fit.
			// "ab\r\ncd" returns 4, and the next line starts at "cd".
			return chars;
		}
	}

	public boolean isText2Long()
	{
		return textTooLong;
	}

	public String remainderText2Long()
	{
		return remainderText;
	}

	/* GuiControl Interface */

	public int preparePaint(int cutLeft, int cutTop, int cutRight, int cutBottom)
	{
		// Returns 1 while it overlaps the region, so the slice holding it is shown too. The node is
		// shown only while it overlaps the region.
		if(isOutsideFromRect(cutLeft, cutTop, cutRight, cutBottom)) return -1;
		setVisibility(true);
		return 1;
	}

	public void finishedPaint(int cutLeft, int cutTop, int cutRight, int cutBottom)
	{
		if(isOutsideFromRect(cutLeft, cutTop, cutRight, cutBottom)) return;
		// Hidden again after the frame, but only when it overlapped the region.
		setVisibility(false);
	}
	
}
