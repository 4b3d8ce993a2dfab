package css.device.common.util;

import css.core.util.CssLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a device error log: an XML file naming its DTD in its DOCTYPE, with a Header element of
 * fields and one Entry element per event, each child element a field. The DTD translates the
 * entries' codes, written as entity references, into text.
 */
public class ErrorLogsDataHandler {
    private static final CssLogger LOG = CssLogger.getCssLogger(ErrorLogsDataHandler.class);
    public static final int PARSED = 0;
    public static final int NOT_PARSED = -1;
    /**
     * The DTD was completed with the codes it lacked, so the log parses with them untranslated.
     */
    public static final int DTD_RECOVERED = -100;
    public static final int DTD_NOT_RECOVERED = -2;
    private static final String HEADER = "Header";
    private static final String ENTRY = "Entry";
    private static final Pattern DOCTYPE = Pattern.compile("<!DOCTYPE\\s+\\S+\\s+SYSTEM\\s+[\"']([^\"']+)[\"']");
    private static final Pattern ENTITY_REFERENCE = Pattern.compile("&([A-Za-z_][\\w.-]*);");
    private static final Pattern ENTITY_DECLARATION = Pattern.compile("<!ENTITY\\s+([A-Za-z_][\\w.-]*)");
    private static final Set<String> PREDEFINED = Set.of("amp", "lt", "gt", "quot", "apos");

    private String xmlFileName;
    private final Map<String, String> headerInfo = new LinkedHashMap<>();
    private final Set<String> columns = new LinkedHashSet<>(List.of("Occurrence Time", "Description"));
    private final List<Map<String, String>> entries = new ArrayList<>();

    /**
     * The file name of the DTD the log names, or "" when it names none.
     */
    public String getDtdFileNameFromErrorLog(String xmlFileName) {
        try {
            Matcher doctype = DOCTYPE.matcher(read(Paths.get(xmlFileName)));
            return doctype.find() ? Paths.get(doctype.group(1)).getFileName().toString() : "";
        } catch (IOException | RuntimeException e) {
            LOG.error("Cannot read the DTD name of " + xmlFileName, e);
            return "";
        }
    }

    /**
     * PARSED, or NOT_PARSED when the log or its DTD cannot be read or the DTD lacks a translation.
     */
    public int parseErrorLogFile(String xmlFileName) {
        this.xmlFileName = xmlFileName;
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new File(xmlFileName), new LogReader());
            return PARSED;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            LOG.error("Cannot parse " + xmlFileName + ": " + e.getMessage());
            return NOT_PARSED;
        }
    }

    /**
     * Adds to the DTD beside the last parsed log a declaration for each code the log uses and the
     * DTD lacks, its text the code itself. DTD_RECOVERED when it added one, else DTD_NOT_RECOVERED.
     */
    public int recoverDtdFile() {
        try {
            Path dtd = Paths.get(xmlFileName).resolveSibling(getDtdFileNameFromErrorLog(xmlFileName));
            String declarations = Files.isRegularFile(dtd) ? read(dtd) : "";
            Set<String> declared = new LinkedHashSet<>(PREDEFINED);
            Matcher declaration = ENTITY_DECLARATION.matcher(declarations);
            while (declaration.find()) {
                declared.add(declaration.group(1));
            }
            StringBuilder missing = new StringBuilder();
            Matcher reference = ENTITY_REFERENCE.matcher(read(Paths.get(xmlFileName)));
            while (reference.find()) {
                if (declared.add(reference.group(1))) {
                    missing.append("<!ENTITY ").append(reference.group(1)).append(" \"")
                            .append(reference.group(1)).append("\">\n");
                }
            }
            if (missing.length() == 0) {
                return DTD_NOT_RECOVERED;
            }
            Files.write(dtd, (declarations + missing).getBytes(StandardCharsets.UTF_8));
            LOG.warn("Untranslated codes added to " + dtd + ":\n" + missing);
            return DTD_RECOVERED;
        } catch (IOException | RuntimeException e) {
            LOG.error("Cannot recover the DTD of " + xmlFileName, e);
            return DTD_NOT_RECOVERED;
        }
    }

    /**
     * The column names, then one row per entry.
     */
    public String[][] getParsedTableData() {
        String[][] table = new String[entries.size() + 1][];
        table[0] = columns.toArray(new String[0]);
        for (int i = 0; i < entries.size(); i++) {
            Map<String, String> entry = entries.get(i);
            table[i + 1] = columns.stream().map(column -> entry.getOrDefault(column, "")).toArray(String[]::new);
        }
        return table;
    }

    public Map<String, String> getHeaderInfo() {
        return new LinkedHashMap<>(headerInfo);
    }

    /**
     * "OccurrenceTime" reads "Occurrence Time".
     */
    private static String label(String field) {
        return field.replaceAll("(?<=[a-z])(?=[A-Z])", " ");
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * Reads the Header's fields and each Entry's fields; a code the DTD does not declare stops it.
     */
    private final class LogReader extends DefaultHandler {
        private int depth;
        private Map<String, String> fields;
        private final StringBuilder text = new StringBuilder();

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) {
            depth++;
            if (depth == 2) {
                fields = new LinkedHashMap<>();
            }
            text.setLength(0);
        }

        @Override
        public void characters(char[] characters, int start, int length) {
            text.append(characters, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String name) {
            if (depth == 3) {
                fields.put(label(name), text.toString().trim());
            } else if (depth == 2 && HEADER.equals(name)) {
                headerInfo.putAll(fields);
            } else if (depth == 2 && ENTRY.equals(name)) {
                columns.addAll(fields.keySet());
                entries.add(fields);
            }
            depth--;
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            throw new SAXException("Untranslated code " + name);
        }
    }
}
