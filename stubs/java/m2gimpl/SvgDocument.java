/*
 * Part of the stand-in for the JSR-226 API (Scalable 2D Vector Graphics) that the phone provides:
 * the SVG document, a Xerces DOM whose elements are SvgElement.
 */
package m2gimpl;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SvgDocument extends DocumentImpl {

    /** Bumped by every trait change; renders are cached against it. */
    int modifications;

    /** Viewport in device pixels. */
    int viewportWidth;
    int viewportHeight;

    public SvgDocument() {
        super();
    }

    @Override
    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
        return new SvgElement(this, namespaceURI, qualifiedName);
    }

    @Override
    public Element createElementNS(String namespaceURI, String qualifiedName, String localName)
            throws DOMException {
        return new SvgElement(this, namespaceURI, qualifiedName, localName);
    }

    /** Without a DTD no attribute is an ID, so the tree is searched for an "id" attribute. */
    @Override
    public Element getElementById(String id) {
        return find(getDocumentElement(), id);
    }

    private static Element find(Node node, String id) {
        for (; node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) node;
                if (id.equals(e.getAttribute("id"))) {
                    return e;
                }
                Element inner = find(e.getFirstChild(), id);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
