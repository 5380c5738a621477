#!/usr/bin/env python3
"""Makes a runnable Eclipse IDE folder from the bundles the ide module gathered.

usage: assemble.py OUT_DIR [SUFFIX [EXTRA_JAR ...]]
The bundles are ide/targetSUFFIX/bundles/*.jar and the jar of each module (com.bravatro.*/targetSUFFIX,
stubs/*/targetSUFFIX), SUFFIX being the build's -Dglue.suffix (default none). Each bundle is put in OUT_DIR/plugins as BSN_VERSION.jar (or as a folder where its manifest asks
for Eclipse-BundleShape: dir) and listed in OUT_DIR/configuration/config.ini. Jars published
without an OSGi manifest that the platform needs are wrapped here (see HOST notes in README).
"""
import glob, os, re, shutil, sys, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
STARTS = {"org.apache.felix.scr": "@2:start", "org.eclipse.equinox.common": "@2:start",
          "org.eclipse.equinox.event": "@2:start", "org.eclipse.core.runtime": "@start"}


def headers(text):
    text = text.replace("\r\n", "\n").replace("\n ", "")
    return dict(l.split(": ", 1) for l in text.split("\n") if ": " in l)


def manifest_of(path):
    with zipfile.ZipFile(path) as z:
        try:
            return headers(z.read("META-INF/MANIFEST.MF").decode("utf-8", "replace"))
        except KeyError:
            return {}


def packages(paths):
    found = set()
    for p in paths:
        with zipfile.ZipFile(p) as z:
            for n in z.namelist():
                if n.endswith(".class") and "/" in n and not n.startswith("META-INF"):
                    found.add(n.rsplit("/", 1)[0].replace("/", "."))
    return sorted(found)


def wrap(out, bsn, version, jars, exports, imports=None):
    """Writes one bundle made of the given jars' entries with a manifest of its own."""
    lines = ["Manifest-Version: 1.0", "Bundle-ManifestVersion: 2", "Bundle-SymbolicName: " + bsn,
             "Bundle-Version: " + version, "Export-Package: " + ",".join(exports)]
    if imports:
        lines.append("Import-Package: " + imports)
    target = os.path.join(out, "%s_%s.jar" % (bsn, version))
    seen = set()
    with zipfile.ZipFile(target, "w", zipfile.ZIP_DEFLATED) as dst:
        dst.writestr("META-INF/MANIFEST.MF", "\r\n".join(fold(l) for l in lines) + "\r\n")
        for j in jars:
            with zipfile.ZipFile(j) as src:
                for n in src.namelist():
                    if n not in seen and n.upper() != "META-INF/MANIFEST.MF" and not n.endswith("/"):
                        seen.add(n)
                        dst.writestr(n, src.read(n))
    return "%s_%s.jar" % (bsn, version)


def fold(line):
    parts = [line[:70]] + [" " + line[i:i + 69] for i in range(70, len(line), 69)]
    return "\r\n".join(parts)


def main():
    out = os.path.abspath(sys.argv[1])
    target = "target" + (sys.argv[2] if len(sys.argv) > 2 else "")
    root = os.path.dirname(HERE)
    jars = sorted(glob.glob(os.path.join(HERE, target, "bundles", "*.jar")))
    for module in ("com.bravatro.*", "stubs/*"):
        jars += sorted(glob.glob(os.path.join(root, module, target, "*.jar")))
    jars += sys.argv[3:]
    plugins = os.path.join(out, "plugins")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(plugins)
    os.makedirs(os.path.join(out, "configuration"))
    names, launcher, batik = [], None, []
    for jar in jars:
        base = os.path.basename(jar)
        if base.startswith("batik-"):
            batik.append(jar)
            continue
        if base.startswith("xml-apis-ext-"):
            names.append(wrap(plugins, "org.w3c.css.sac", "1.3.0", [jar],
                              ["org.w3c.css.sac;version=1.3.0", "org.w3c.css.sac.helpers;version=1.3.0",
                               "org.w3c.dom.svg;version=1.1.0", "org.w3c.dom.smil;version=1.0.1"]))
            continue
        m = manifest_of(jar)
        bsn = m.get("Bundle-SymbolicName", "").split(";")[0].strip()
        if not bsn:
            continue
        version = m.get("Bundle-Version", "0.0.0").strip()
        if bsn.startswith("org.apache.commons.jxpath"):
            imports = m.get("Import-Package", "")
            optional = ",".join(p + ";resolution:=optional" for p in split_clauses(imports))
            names.append(wrap(plugins, bsn, version, [jar],
                              split_clauses(m.get("Export-Package", "")), optional))
            continue
        name = "%s_%s" % (bsn, version)
        if bsn == "org.eclipse.equinox.launcher":
            launcher = os.path.join(plugins, name + ".jar")
        if m.get("Eclipse-BundleShape", "").strip() == "dir":
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(plugins, name))
            names.append(name)
        else:
            shutil.copy(jar, os.path.join(plugins, name + ".jar"))
            names.append(name + ".jar")
    if batik:
        names.append(wrap(plugins, "org.apache.batik.css", "1.17.0", batik,
                          [p + ";version=1.17.0" for p in packages(batik)],
                          "org.w3c.css.sac,org.w3c.dom.svg,org.w3c.dom.smil,org.w3c.dom,"
                          "org.w3c.dom.css,org.w3c.dom.events,org.w3c.dom.stylesheets,"
                          "org.w3c.dom.views,org.xml.sax,org.xml.sax.helpers,javax.xml.parsers"))
    bundles = []
    for n in sorted(names):
        bsn = n.split("_")[0]
        if bsn in ("org.eclipse.equinox.launcher", "org.eclipse.osgi"):
            continue
        bundles.append("reference:file:" + n + STARTS.get(bsn, ""))
    with open(os.path.join(out, "configuration", "config.ini"), "w") as f:
        f.write("osgi.bundles=" + ",".join(bundles) + "\n")
        f.write("osgi.bundles.defaultStartLevel=4\n")
        f.write("eclipse.application=org.eclipse.ui.ide.workbench\n")
        f.write("eclipse.product=org.eclipse.platform.ide\n")
    with open(os.path.join(out, "launcher"), "w") as f:
        f.write(launcher + "\n")


def split_clauses(header):
    """Package names of a manifest header, without their attributes."""
    header = re.sub(r'"[^"]*"', "", header)
    return [c.split(";")[0].strip() for c in header.split(",") if c.split(";")[0].strip()]


if __name__ == "__main__":
    main()
