#!/usr/bin/env python3
"""The Android packaging steps that Maven has no plugin for on these machines (no Gradle, no SDK).

Run by Maven in generate-sources, after maven-dependency-plugin copied the libraries to target/libs:
- unpacks each AAR's classes (and every plain jar) into target/classes, test ones into target/test-classes;
- rewrites the libraries' resources into what Debian's aapt v1 reads (see shared/BUILD-FACTS.md);
- packages the app's and libraries' resources with aapt into target/resources.ap_;
- writes each library's R class from its R.txt with the merged ids, to target/generated-sources/r;
- checks the committed R.java against aapt's ids;
- writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

T = os.path.abspath("target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.abspath("src/main/AndroidManifest.xml")
APP_RES = os.path.abspath("src/main/res")
ANY_FORMAT = "reference|color|dimension|float|integer|boolean|string|fraction"
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def extract_classes(z, out):
    names = [n for n in z.namelist() if not n.startswith("META-INF/versions/") and n != "module-info.class"
             and not re.match(r"META-INF/[^/]*\.(MF|SF|RSA|DSA)$", n)]
    z.extractall(out, names)


def unpack(kind, classes):
    aars = []
    folder = f"{T}/libs/{kind}"
    for f in sorted(os.listdir(folder)):
        with zipfile.ZipFile(f"{folder}/{f}") as z:
            if f.endswith(".jar"):
                extract_classes(z, classes)
                continue
            d = f"{T}/aar/{f[:-4]}"
            shutil.rmtree(d, ignore_errors=True)
            z.extractall(d)
        jars = ["classes.jar"] + ([f"libs/{j}" for j in os.listdir(f"{d}/libs")] if os.path.isdir(f"{d}/libs") else [])
        for jar in jars:
            if os.path.exists(f"{d}/{jar}"):
                with zipfile.ZipFile(f"{d}/{jar}") as j:
                    extract_classes(j, classes)
        aars.append(d)
    return aars


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True, check=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def rewrite_values(text, known):
    text = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<dimen name=(\"[^\"]*\")>([\d.]+%)</dimen>", r'<item type="dimen" format="fraction" name=\1>\2</item>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\sformat="[^"]*"', "", m.group(0)), text)

    def styleable(m):
        seen, body = set(), m.group(2)

        def attr(a):
            name = re.search(r'name="([\w:]+)"', a.group(1)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:") and name[8:] not in known:
                return f'<attr name="android_{name[8:]}" format="{ANY_FORMAT}"/>'
            return a.group(0)
        body = re.sub(r'<attr\b([^>]*?)(?:/>|>.*?</attr>)', attr, body, flags=re.S)
        return m.group(1) + body + m.group(3)
    text = re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known else "", text)
    return text


def rewrite_res(src, dst, known):
    macros = {}
    for values in [f for f in os.listdir(src) if f.startswith("values")]:
        for f in os.listdir(f"{src}/{values}"):
            for name, value in re.findall(r'<macro name="(\w+)">([^<]*)</macro>', open(f"{src}/{values}/{f}", encoding="utf-8").read()):
                macros[name] = value
    for folder in sorted(os.listdir(src)):
        version = re.search(r"-v(\d+)(-|$)", folder)
        if version and int(version.group(1)) >= 30:
            continue
        os.makedirs(f"{dst}/{folder}", exist_ok=True)
        for f in os.listdir(f"{src}/{folder}"):
            path = f"{src}/{folder}/{f}"
            if not f.endswith(".xml"):
                shutil.copy(path, f"{dst}/{folder}/{f}")
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"\s*<macro name=\"\w+\">[^<]*</macro>", "", text)
            text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
            if folder.startswith("values"):
                text = rewrite_values(text, known)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else "", text)
                text = inline_aapt_attrs(text, dst, folder, f[:-4])
            open(f"{dst}/{folder}/{f}", "w", encoding="utf-8").write(text)


def inline_aapt_attrs(text, dst, folder, base):
    """Moves each <aapt:attr name="android:drawable|animation"> into a file of its own, as aapt2 does."""
    n = 0
    while True:
        m = re.search(r'\s*<aapt:attr name="android:(drawable|animation)">\s*(.*?)\s*</aapt:attr>', text, re.S)
        if not m:
            return text
        kind, inner = m.groups()
        n += 1
        res_type = "drawable" if kind == "drawable" else "animator"
        out_folder = folder.replace("drawable", res_type)
        name = f"{base}__{n}"
        os.makedirs(f"{dst}/{out_folder}", exist_ok=True)
        inner = re.sub(r"^<([\w-]+)", lambda t: f"<{t.group(1)} {ANDROID_NS}", inner)
        open(f"{dst}/{out_folder}/{name}.xml", "w", encoding="utf-8").write(inner)
        parent = max(text.rfind("<target", 0, m.start()), text.rfind("<animated-vector", 0, m.start()))
        tag_end = text.index(" ", parent)
        text = (text[:tag_end] + f' android:{kind}="@{res_type}/{name}"' + text[tag_end:m.start()]
                + text[m.end():])


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        symbols[(rtype, name)] = (kind, value)
    return symbols


def write_library_r(aars, merged):
    by_package = {}
    for d in aars:
        if not os.path.exists(f"{d}/R.txt") or os.path.getsize(f"{d}/R.txt") == 0:
            continue
        package = re.search(r'package="([\w.]+)"', open(f"{d}/AndroidManifest.xml", encoding="utf-8").read()).group(1)
        by_package.setdefault(package, {}).update(read_symbols(f"{d}/R.txt"))
    for package, symbols in by_package.items():
        types = {}
        # Symbols only the dropped -v30+ folders define keep the library's own placeholder value.
        for (rtype, name), own in sorted(symbols.items()):
            kind, value = merged.get((rtype, name), own)
            types.setdefault(rtype, []).append(f"    public static {kind} {name} = {value};")
        folder = f"{T}/generated-sources/r/{package.replace('.', '/')}"
        os.makedirs(folder, exist_ok=True)
        body = "".join(f"  public static final class {t} {{\n" + "\n".join(lines) + "\n  }\n" for t, lines in types.items())
        open(f"{folder}/R.java", "w").write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def check_app_r(merged):
    text = open("src/main/java/com/zenletra/run/R.java", encoding="utf-8").read()
    wrong = []
    for rtype, fields in re.findall(r"static final class (\w+) \{(.*?)\n    \}", text, re.S):
        for name, value in re.findall(r"int (\w+) = (\d+);", fields):
            have = merged.get((rtype, name))
            if have is None or int(have[1], 16) != int(value):
                wrong.append(f"R.{rtype}.{name} = {value}, aapt gave {have and int(have[1], 16)}")
    if wrong:
        sys.exit("R.java does not match the packaged resources (fix res/values/public.xml):\n  " + "\n  ".join(wrong))


def main():
    aars = unpack("main", f"{T}/classes") + unpack("test", f"{T}/test-classes")
    known = framework_attrs()
    res_dirs = []
    for d in aars:
        if os.path.isdir(f"{d}/res"):
            shutil.rmtree(f"{d}/res-aapt1", ignore_errors=True)
            rewrite_res(f"{d}/res", f"{d}/res-aapt1", known)
            if os.path.isdir(f"{d}/res-aapt1"):
                res_dirs.append(f"{d}/res-aapt1")
    gen = f"{T}/aapt"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK, "-S", APP_RES]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd + ["-J", gen, "--output-text-symbols", gen, "-F", f"{T}/resources.ap_"], check=True)
    merged = read_symbols(f"{gen}/R.txt")
    check_app_r(merged)
    shutil.rmtree(f"{T}/generated-sources/r", ignore_errors=True)
    write_library_r(aars, merged)
    os.makedirs(f"{T}/assets", exist_ok=True)
    config = f"{T}/test-classes/com/android/tools"
    os.makedirs(config, exist_ok=True)
    open(f"{config}/test_config.properties", "w").write(
        f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={T}/resources.ap_\n"
        f"android_merged_assets={T}/assets\nandroid_custom_package=com.zenletra.run\n")


main()
