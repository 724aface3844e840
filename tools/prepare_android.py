#!/usr/bin/env python3
"""Android build steps that Maven lacks: unpacks the AARs' classes, links the app's and the libraries'
resources with Debian's aapt into R.java and a resource package, writes BuildConfig and Robolectric's
test_config.properties, and copies src/main/java less the excluded sources into target/filtered-src.

Usage: prepare_android.py TARGET_DIR VERSION_NAME VERSION_CODE EXCLUDED_SOURCES [INCLUDED_SOURCES]
INCLUDED_SOURCES (-Dincluded.sources=...) are compiled even when listed as excluded: for work in progress."""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

target, version_name, version_code = sys.argv[1:4]
excluded = set((sys.argv[4] if len(sys.argv) > 4 else "").split()) - set(" ".join(sys.argv[5:]).split())
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
framework = "/usr/share/android-framework-res/framework-res.apk"
android = os.path.join(target, "android")
gen = os.path.join(target, "generated-sources", "r")
MAX_API = 29


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if not entry.endswith("/") and not entry.upper().startswith("META-INF/MANIFEST"):
                            jar.extract(entry, out)


def rewrite_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">\s*([0-9.]+%)\s*</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r"<macro\s+name=\"[^\"]+\">[^<]*</macro>", "", text)

    def styleable(m):
        seen, out = set(), []
        for attr in re.finditer(r"<attr\b[^>]*?(/>|>.*?</attr>)", m.group(2), re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith("android:"):
                a = re.sub(r'\s+format="[^"]*"', "", a)
            out.append(a)
        return m.group(1) + "\n".join(out) + "</declare-styleable>"
    return re.sub(r"(<declare-styleable\b[^>]*[^/]>)(.*?)</declare-styleable>", styleable, text, flags=re.S)


def copy_res(src, dst, macros, framework_attrs):
    for folder in os.listdir(src):
        m = re.search(r"-v(\d+)(-|$)", folder)
        if m and int(m.group(1)) > MAX_API:
            continue
        for path in glob.glob(os.path.join(src, folder, "*")):
            out = os.path.join(dst, folder, os.path.basename(path))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not path.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('="@id/', '="@+id/')
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r'\s+android:([A-Za-z]+)="[^"]*"',
                          lambda m: m.group(0) if m.group(1) in framework_attrs else "", text)
            text = re.sub(r'<item name="android:([A-Za-z]+)"[^>]*>[^<]*</item>',
                          lambda m: m.group(0) if m.group(1) in framework_attrs else "", text)
            text = re.sub(r'<attr name="android:([A-Za-z]+)"\s*/>',
                          lambda m: m.group(0) if m.group(1) in framework_attrs else "", text)
            open(out, "w", encoding="utf-8").write(text)


def framework_attr_names():
    dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+)", dump))


def link_resources():
    aars = sorted(glob.glob(os.path.join(target, "aars", "*.aar")))
    stamp_text = "\n".join(aars) + open(framework, "rb").read(64).hex()
    stamp = hashlib.sha1(stamp_text.encode()).hexdigest()
    libres = os.path.join(android, "libres")
    stamp_file = os.path.join(libres, "stamp")
    if not (os.path.exists(stamp_file) and open(stamp_file).read() == stamp):
        shutil.rmtree(libres, ignore_errors=True)
        os.makedirs(libres)
        framework_attrs = framework_attr_names()
        for aar in aars:
            name = os.path.basename(aar)[:-4]
            with zipfile.ZipFile(aar) as z:
                names = z.namelist()
                if "R.txt" not in names or not z.read("R.txt").strip():
                    continue
                package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
                tmp = os.path.join(libres, name + ".raw")
                z.extractall(tmp, [n for n in names if n.startswith("res/")])
            macros = {}
            for path in glob.glob(os.path.join(tmp, "res", "values*", "*.xml")):
                for m in re.finditer(r"<macro\s+name=\"([^\"]+)\">([^<]*)</macro>", open(path, encoding="utf-8").read()):
                    macros[m.group(1)] = m.group(2).strip()
            if os.path.isdir(os.path.join(tmp, "res")):
                copy_res(os.path.join(tmp, "res"), os.path.join(libres, name, "res"), macros, framework_attrs)
            shutil.rmtree(tmp, ignore_errors=True)
            if os.path.isdir(os.path.join(libres, name)):
                open(os.path.join(libres, name, "package"), "w").write(package)
        open(stamp_file, "w").write(stamp)
    libs = sorted(d for d in glob.glob(os.path.join(libres, "*")) if os.path.isdir(os.path.join(d, "res")))
    packages = sorted({open(os.path.join(d, "package")).read() for d in libs})
    fresh = gen + ".new"
    shutil.rmtree(fresh, ignore_errors=True)
    os.makedirs(fresh)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--min-sdk-version", "24",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-S", os.path.join(base, "src/main/res")]
    for d in libs:
        cmd += ["-S", os.path.join(d, "res")]
    cmd += ["-I", framework, "-J", fresh, "-F", os.path.join(android, "app.ap_"),
            "--output-text-symbols", android, "--custom-package", "com.norvalor.vpn",
            "--extra-packages", ":".join(packages)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("aapt failed:\n" + result.stderr[-20000:])
    for r in glob.glob(os.path.join(fresh, "**", "R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        if "int ColorStateListItem_lStar" in text and "ColorStateListItem_android_lStar" not in text:
            text = text.replace("public static final class styleable {",
                                "public static final class styleable {\n"
                                "        public static final int ColorStateListItem_android_lStar = styleable.ColorStateListItem_lStar;", 1)
            open(r, "w", encoding="utf-8").write(text)
    # Only changed files replace the old ones, so that an unchanged R is not compiled again.
    for r in glob.glob(os.path.join(fresh, "**", "R.java"), recursive=True):
        old = os.path.join(gen, os.path.relpath(r, fresh))
        if not os.path.exists(old) or open(old, "rb").read() != open(r, "rb").read():
            os.makedirs(os.path.dirname(old), exist_ok=True)
            shutil.copyfile(r, old)
    shutil.rmtree(fresh)


def write_build_config():
    path = os.path.join(gen, "com", "norvalor", "vpn", "BuildConfig.java")
    text = (
        "package com.norvalor.vpn;\n\npublic final class BuildConfig {\n"
        "    public static final String APPLICATION_ID = \"com.norvalor.vpn\";\n"
        f"    public static final String VERSION_NAME = \"{version_name}\";\n"
        f"    public static final int VERSION_CODE = {int(version_code)};\n"
        "    public static final boolean DEBUG = true;\n}\n")
    if not os.path.exists(path) or open(path).read() != text:
        open(path, "w").write(text)


def write_test_config():
    out = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, "test_config.properties"), "w").write(
        f"android_merged_manifest={os.path.join(base, 'src/main/AndroidManifest.xml')}\n"
        f"android_resource_apk={os.path.join(android, 'app.ap_')}\n"
        "android_custom_package=com.norvalor.vpn\n")


def filter_sources():
    out = os.path.join(target, "filtered-src")
    shutil.rmtree(out, ignore_errors=True)
    src = os.path.join(base, "src/main/java")
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel not in excluded:
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                shutil.copyfile(os.path.join(src, rel), os.path.join(out, rel))


os.makedirs(android, exist_ok=True)
classes = os.path.join(target, "classes")
marker = os.path.join(classes, ".aars-unpacked")
if not os.path.exists(marker):
    for aar in glob.glob(os.path.join(target, "aars", "*.aar")):
        unpack_classes(aar, classes)
    main_aars = {os.path.basename(a) for a in glob.glob(os.path.join(target, "aars", "*.aar"))}
    for aar in glob.glob(os.path.join(target, "test-aars", "*.aar")):
        if os.path.basename(aar) not in main_aars:
            unpack_classes(aar, os.path.join(target, "test-classes"))
    open(marker, "w").write("")
link_resources()
write_build_config()
write_test_config()
filter_sources()
