/*
 * Part of the stand-in for the JSR-226 API (Scalable 2D Vector Graphics) that the phone provides:
 * the outline of a <path> "d" attribute, for bounding boxes. Arcs are taken as straight lines to
 * their end points.
 */
package m2gimpl;

import java.awt.geom.Path2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PathData {

    private static final Pattern TOKEN =
            Pattern.compile("[MmLlHhVvCcSsQqTtAaZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    private PathData() {
    }

    static Path2D.Float parse(String d) {
        Matcher m = TOKEN.matcher(d == null ? "" : d);
        java.util.List<String> tokens = new java.util.ArrayList<String>();
        while (m.find()) {
            tokens.add(m.group());
        }
        Path2D.Float path = new Path2D.Float();
        boolean empty = true;
        float x = 0, y = 0, sx = 0, sy = 0, cx = 0, cy = 0;
        char cmd = 'M';
        int i = 0;
        while (i < tokens.size()) {
            String t = tokens.get(i);
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    if (!empty) {
                        path.closePath();
                    }
                    x = sx;
                    y = sy;
                    cx = x;
                    cy = y;
                    continue;
                }
            }
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? x : 0, oy = rel ? y : 0;
            float[] a = new float[argCount(cmd)];
            for (int k = 0; k < a.length; k++) {
                if (i >= tokens.size() || Character.isLetter(tokens.get(i).charAt(0))) {
                    return empty ? null : path;
                }
                a[k] = Float.parseFloat(tokens.get(i++));
            }
            // Path data that does not begin with a moveto gets an implied move to (0, 0) here. SVG
            // 1.1 treats such data as an error and renders none of it.
            if (empty && Character.toUpperCase(cmd) != 'M') {
                path.moveTo(x, y);
            }
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + a[0];
                    y = oy + a[1];
                    path.moveTo(x, y);
                    sx = x;
                    sy = y;
                    cmd = rel ? 'l' : 'L';
                    cx = x;
                    cy = y;
                    break;
                case 'L':
                    x = ox + a[0];
                    y = oy + a[1];
                    path.lineTo(x, y);
                    cx = x;
                    cy = y;
                    break;
                case 'H':
                    x = ox + a[0];
                    path.lineTo(x, y);
                    cx = x;
                    cy = y;
                    break;
                case 'V':
                    y = oy + a[0];
                    path.lineTo(x, y);
                    cx = x;
                    cy = y;
                    break;
                case 'C':
                    path.curveTo(ox + a[0], oy + a[1], ox + a[2], oy + a[3], ox + a[4], oy + a[5]);
                    cx = ox + a[2];
                    cy = oy + a[3];
                    x = ox + a[4];
                    y = oy + a[5];
                    break;
                case 'S':
                    path.curveTo(2 * x - cx, 2 * y - cy, ox + a[0], oy + a[1], ox + a[2], oy + a[3]);
                    cx = ox + a[0];
                    cy = oy + a[1];
                    x = ox + a[2];
                    y = oy + a[3];
                    break;
                case 'Q':
                    path.quadTo(ox + a[0], oy + a[1], ox + a[2], oy + a[3]);
                    cx = ox + a[0];
                    cy = oy + a[1];
                    x = ox + a[2];
                    y = oy + a[3];
                    break;
                // A T after C or S, or an S after Q or T, reflects the other curve's control point
                // here. SVG 1.1 takes the current point as the control point in those cases.
                case 'T':
                    cx = 2 * x - cx;
                    cy = 2 * y - cy;
                    x = ox + a[0];
                    y = oy + a[1];
                    path.quadTo(cx, cy, x, y);
                    break;
                default: // 'A'
                    x = ox + a[5];
                    y = oy + a[6];
                    path.lineTo(x, y);
                    cx = x;
                    cy = y;
                    break;
            }
            empty = false;
        }
        return empty ? null : path;
    }

    private static int argCount(char cmd) {
        switch (Character.toUpperCase(cmd)) {
            case 'H':
            case 'V':
                return 1;
            case 'M':
            case 'L':
            case 'T':
                return 2;
            case 'S':
            case 'Q':
                return 4;
            case 'C':
                return 6;
            default:
                return 7;
        }
    }
}
