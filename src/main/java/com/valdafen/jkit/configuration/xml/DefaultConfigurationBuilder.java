/*
 * Turns an XML stream or file into a DefaultConfiguration tree. Each call gets a new DOM parser,
 * parses the whole document, then copies the root element recursively into configuration nodes.
 * Parser setup failures surface as SAXException, so callers handle only IOException and
 * SAXException.
 */
package com.valdafen.jkit.configuration.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Parses an XML document with the JDK's parser and returns its root element as a Configuration.
 */
public class DefaultConfigurationBuilder {

    public Configuration build(InputStream inputStream) throws IOException, SAXException {
        return toConfiguration(newDocumentBuilder().parse(inputStream).getDocumentElement());
    }

    public Configuration buildFromFile(String fileName) throws IOException, SAXException {
        return toConfiguration(newDocumentBuilder().parse(new File(fileName)).getDocumentElement());
    }

    private DocumentBuilder newDocumentBuilder() throws SAXException {
        try {
            // A new factory and parser are made on every call, so no parser state carries from one
            // build to the next.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            throw new SAXException(pce);
        }
    }

    /**
     * The value is the element's own text, trimmed; text that is only white space gives none.
     */
    private DefaultConfiguration toConfiguration(Element element) {
        DefaultConfiguration config = new DefaultConfiguration(element.getTagName());

        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            config.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }

        // Text is gathered from every direct Text child, including text between child elements, so
        // <a>x<b/>y</a> gives "xy". CDATA sections count as Text in DOM, while comments are
        // skipped.
        StringBuffer text = new StringBuffer();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Recursion builds each child subtree depth-first and appends it, which keeps
                // document order for getChildren.
                config.addChild(toConfiguration((Element) node));
            } else if (node instanceof Text) {
                text.append(node.getNodeValue());
            }
        }
        if (text.toString().trim().length() > 0)
            config.setValue(text.toString().trim());

        return config;
    }
}
