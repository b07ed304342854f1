#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): puts the AARs' classes on the class path,
compiles the resources with Debian's aapt (aapt 1) and writes R, R2 and Robolectric's
test_config.properties.

usage: resources.py <project dir> <target dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages of the project's own code that read the app's resources under their own R
# (com.drarerex.imagepicker keeps its own R$color and R$string, whose ids public.xml fixes).
OWN_PACKAGES = ["com.drarerex.frame", "com.renvotro.renvotroCamera"]

base, target = sys.argv[1], sys.argv[2]
aars = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
r_dir = os.path.join(target, "generated-sources", "r")
mended = os.path.join(target, "aar-res")


def unzip_jars(aar, into):
    jars = [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar"))
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.endswith("/") and (not n.startswith("META-INF/") or n.endswith(".kotlin_module")):
                        z.extract(n, into)


def mend_values(text):
    # aapt 1 does not know <id name="x"/>
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    # nor a format on an android: attribute
    text = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]*")', r"\1\2", text)
    text = re.sub(r'(<attr\s+name="android:[^"]*")\s+format="[^"]*"', r"\1", text)

    # nor an attribute named twice in one declare-styleable
    def dedupe(m):
        seen, out = set(), []
        body = m.group(2)
        pos = 0
        for a in re.finditer(r'<attr\s+name="([^"]+)"[^>]*?(/>|>.*?</attr>)', body, re.S):
            out.append(body[pos:a.start()])
            if a.group(1) not in seen:
                seen.add(a.group(1))
                out.append(a.group(0))
            pos = a.end()
        out.append(body[pos:])
        return m.group(1) + "".join(out) + m.group(3)

    return re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", dedupe, text, flags=re.S)


def mend_res(src, dst):
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    for path in glob.glob(os.path.join(dst, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        folder = os.path.basename(os.path.dirname(path))
        if folder.startswith("values"):
            text = mend_values(text)
        else:
            text = text.replace('"@id/', '"@+id/')
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)


def manifest_package(aar):
    with open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


os.makedirs(classes, exist_ok=True)
os.makedirs(test_classes, exist_ok=True)


def explode(aar_file):
    out = aar_file[:-4]
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar_file) as z:
            z.extractall(out)
    return out


res_dirs, packages = [], []
for t in glob.glob(os.path.join(aars, "test", "*.aar")):
    unzip_jars(explode(t), test_classes)
for aar in sorted(explode(a) for a in glob.glob(os.path.join(aars, "*.aar"))):
    unzip_jars(aar, classes)
    if os.path.isfile(os.path.join(aar, "AndroidManifest.xml")):
        packages.append(manifest_package(aar))
    if os.path.isdir(os.path.join(aar, "res")) and os.listdir(os.path.join(aar, "res")):
        dst = os.path.join(mended, os.path.basename(aar))
        mend_res(os.path.join(aar, "res"), dst)
        res_dirs.append(dst)

manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
assets = os.path.join(base, "src", "main", "assets")
apk = os.path.join(target, "resources.ap_")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
       "-S", os.path.join(base, "src", "main", "res")]
for d in res_dirs:
    cmd += ["-S", d]
if os.path.isdir(assets):
    cmd += ["-A", assets]
extra = [p for p in packages + OWN_PACKAGES if p != "com.zalviren.carbon"]
cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(dict.fromkeys(extra)), "-J", r_dir, "-F", apk]
subprocess.run(cmd, check=True)

# R2: the same ids under the name ButterKnife's callers use
for r in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
    with open(r, encoding="utf-8") as f:
        text = f.read()
    text = re.sub(r"\bpublic final class R\b", "public final class R2", text, count=1)
    with open(os.path.join(os.path.dirname(r), "R2.java"), "w", encoding="utf-8") as f:
        f.write(text)

config = os.path.join(test_classes, "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zalviren.carbon\n"
            % (os.path.abspath(apk), os.path.abspath(manifest)))
