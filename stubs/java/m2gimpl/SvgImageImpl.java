/*
 * Part of the stand-in for the JSR-226 API (Scalable 2D Vector Graphics) that the phone provides:
 * an SVG image. Xerces parses the document; jsvg paints the live document, and the pixels are
 * kept until the document or the viewport changes.
 */
package m2gimpl;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.LoaderContext;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.github.weisj.jsvg.view.ViewBox;

/**
 * Parses an SVG stream with Xerces into an SvgDocument and takes the viewport from the root's
 * width and height, else from its viewBox, else 100. Rendering writes the live DOM back out as
 * text, with the root sized to the viewport and each non-group element given its computed
 * visibility, then paints that text with jsvg. The ARGB pixels are cached until the document's
 * modification count or the viewport size changes. A full-alpha picture is cached too; any lower
 * alpha gives a faded copy.
 */
public class SvgImageImpl extends SVGImage {

    /** A broken image reference (a disabled icon's href) paints nothing, as on the phone, unlogged. */
    private static final java.util.logging.Logger JSVG_LOG = java.util.logging.Logger.getLogger("com.github.weisj.jsvg");

    static {
        JSVG_LOG.setLevel(java.util.logging.Level.WARNING);
    }

    private final SvgDocument document;

    private int[] pixels;
    private int pixelsModifications = -1;
    private int pixelsWidth;
    private int pixelsHeight;
    private Image picture;

    private SvgImageImpl(SvgDocument document) {
        this.document = document;
    }

    public static SvgImageImpl load(InputStream stream) throws IOException {
        DOMParser parser = new DOMParser();
        try {
            parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                    SvgDocument.class.getName());
            parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(new InputSource(stream));
        } catch (SAXException e) {
            throw new IOException("not an SVG document: " + e.getMessage(), e);
        }
        SvgDocument doc = (SvgDocument) parser.getDocument();
        SvgElement root = (SvgElement) doc.getDocumentElement();
        if (root == null || !"svg".equals(root.getLocalName())) {
            throw new IOException("not an SVG document");
        }
        float[] viewBox = SvgElement.numbers(root.getAttribute("viewBox"));
        doc.viewportWidth = size(root.getAttribute("width"), viewBox.length == 4 ? viewBox[2] : 100);
        doc.viewportHeight = size(root.getAttribute("height"), viewBox.length == 4 ? viewBox[3] : 100);
        return new SvgImageImpl(doc);
    }

    /** The root's width or height in pixels; a percentage or a missing value gives the fallback. */
    private static int size(String value, float fallback) {
        value = value.trim();
        float v = value.length() == 0 || value.endsWith("%") ? fallback : SvgElement.number(value, 0, fallback);
        return Math.round(v);
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public int getViewportWidth() {
        return document.viewportWidth;
    }

    @Override
    public int getViewportHeight() {
        return document.viewportHeight;
    }

    @Override
    public void setViewportWidth(int width) {
        if (width < 0) {
            throw new IllegalArgumentException("width " + width);
        }
        document.viewportWidth = width;
    }

    @Override
    public void setViewportHeight(int height) {
        if (height < 0) {
            throw new IllegalArgumentException("height " + height);
        }
        document.viewportHeight = height;
    }

    /** ARGB pixels of the document at its viewport size, one row after another. */
    synchronized int[] pixels() {
        int w = document.viewportWidth;
        int h = document.viewportHeight;
        if (pixels == null || pixelsModifications != document.modifications || pixelsWidth != w
                || pixelsHeight != h) {
            pixelsModifications = document.modifications;
            pixelsWidth = w;
            pixelsHeight = h;
            pixels = render(w, h).getRGB(0, 0, w, h, null, 0, w);
            picture = null;
        }
        return pixels;
    }

    /** The pixels as an image with alpha, alpha (0..1] applied to every pixel. */
    public synchronized Image picture(float alpha) {
        int[] argb = pixels();
        int w = document.viewportWidth;
        int h = document.viewportHeight;
        if (alpha < 1f) {
            return Image.createRGBImage(fade(argb, alpha), w, h, true);
        }
        if (picture == null) {
            picture = Image.createRGBImage(argb, w, h, true);
        }
        return picture;
    }

    /** Paints the live document into a new w x h image. */
    BufferedImage render(int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        byte[] xml = serialise(w, h).getBytes(StandardCharsets.UTF_8);
        SVGDocument svg = new SVGLoader().load(new ByteArrayInputStream(xml), (URI) null,
                LoaderContext.createDefault());
        if (svg != null) {
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            svg.render((Component) null, g, new ViewBox(0, 0, w, h));
            g.dispose();
        }
        return image;
    }

    /** Copy of argb with every alpha multiplied by alpha. */
    private static int[] fade(int[] argb, float alpha) {
        int[] out = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int a = Math.round((argb[i] >>> 24) * alpha);
            out[i] = (a << 24) | (argb[i] & 0xffffff);
        }
        return out;
    }

    /** The document as text, its root sized to the viewport. */
    private String serialise(int w, int h) {
        StringBuilder sb = new StringBuilder();
        Element root = document.getDocumentElement();
        sb.append("<svg");
        if (!root.hasAttribute("xmlns")) {
            sb.append(" xmlns=\"http://www.w3.org/2000/svg\"");
        }
        if (!root.hasAttribute("xmlns:xlink")) {
            sb.append(" xmlns:xlink=\"").append(SvgElement.XLINK).append('"');
        }
        sb.append(" width=\"").append(w).append("\" height=\"").append(h).append('"');
        attributes(root, sb, true);
        sb.append('>');
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            write(n, sb);
        }
        sb.append("</svg>");
        return sb.toString();
    }

    private static void write(Node node, StringBuilder sb) {
        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
            escape(node.getNodeValue(), sb);
        } else if (node.getNodeType() == Node.ELEMENT_NODE) {
            sb.append('<').append(node.getNodeName());
            attributes((Element) node, sb, false);
            sb.append('>');
            for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
                write(n, sb);
            }
            sb.append("</").append(node.getNodeName()).append('>');
        }
    }

    private static void attributes(Element e, StringBuilder sb, boolean root) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (root && ("width".equals(a.getName()) || "height".equals(a.getName()))
                    || "visibility".equals(a.getName())) {
                continue;
            }
            sb.append(' ').append(a.getName()).append("=\"");
            escape(a.getValue(), sb);
            sb.append('"');
        }
        // jsvg hides a hidden group's whole subtree, while in SVG a descendant may be visible
        // again: the computed visibility goes on the leaves, none on the groups.
        if (!"g".equals(e.getLocalName()) && !"svg".equals(e.getLocalName())) {
            sb.append(" visibility=\"").append(visibility(e)).append('"');
        }
    }

    /** The visibility given on the element or its nearest ancestor, else visible. */
    private static String visibility(Element e) {
        for (Node n = e; n instanceof Element; n = n.getParentNode()) {
            String v = ((Element) n).getAttribute("visibility").trim();
            if (v.length() > 0 && !"inherit".equals(v)) {
                return v;
            }
        }
        return "visible";
    }

    private static void escape(String s, StringBuilder sb) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
    }
}
