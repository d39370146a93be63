#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (called by the pom at generate-sources).

    android.py <project dir> <excluded sources, comma separated>

1. Copies src/main/java to target/generated-sources/app, less the files the pom leaves out.
2. Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar and
   libs/*.jar into target/classes (test-only AARs into target/test-classes), its res/ into
   target/aar-res, rewritten where Debian's aapt 10 cannot read the current resource format.
3. Runs aapt over src/main/res and the AARs' res: R.java for the app, for io.parking.core, for
   every package whose files use R without an import, and for every AAR package, into
   target/generated-sources/r; the resource APK that Robolectric reads into target/resources.ap_.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
TEST_AARS = ("monitor-", "core-1.6", "runner-")
APP_PACKAGES = ["io.parking.core"]

project = os.path.abspath(sys.argv[1])
excluded = [e.strip() for e in (sys.argv[2] if len(sys.argv) > 2 else "").split(",") if e.strip()]
target = os.path.join(project, "target")
java_src = os.path.join(project, "src", "main", "java")
app_src = os.path.join(target, "generated-sources", "app")
r_src = os.path.join(target, "generated-sources", "r")
assets_out = os.path.join(target, "merged-assets")


def is_excluded(rel):
    return any(rel == e or (e.endswith("/") and rel.startswith(e)) for e in excluded)


def copy_sources():
    shutil.rmtree(app_src, ignore_errors=True)
    for root, _, files in os.walk(java_src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, java_src).replace(os.sep, "/")
            if is_excluded(rel):
                continue
            dest = os.path.join(app_src, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)


def packages_using_bare_r():
    """Packages whose sources use R without importing one: aapt writes R there too."""
    found = set()
    for base in (app_src, os.path.join(project, "stubs")):
        for root, _, files in os.walk(base):
            for name in files:
                if not name.endswith((".kt", ".java")):
                    continue
                text = open(os.path.join(root, name), encoding="utf-8").read()
                pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
                if pkg and re.search(r"(?<![\w.])R\.\w", text) and not re.search(r"^\s*import\s+[\w.]+\.R\s*;?\s*$", text, re.M):
                    found.add(pkg.group(1))
    return found


def rewrite_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
    text = text.replace('<attr name="android:lStar"', '<attr name="android_lStar" format="float"')
    text = re.sub(r'<dimen(\s+name="[^"]+")>\s*([-\d.]+%p?)\s*</dimen>',
                  lambda m: f'<item type="dimen" format="fraction"{m.group(1)}>{m.group(2)}</item>'
                  if "%" in m.group(2) else m.group(0), text)
    return text


def inline_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml") and os.path.basename(root).startswith("values"):
                    text = open(os.path.join(root, name), encoding="utf-8").read()
                    for m in re.finditer(r'<macro\s+name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2).strip()
    return macros


def unpack_aars():
    aar_dir = os.path.join(target, "aars")
    res_out = os.path.join(target, "aar-res")
    shutil.rmtree(res_out, ignore_errors=True)
    shutil.rmtree(assets_out, ignore_errors=True)
    if os.path.isdir(os.path.join(project, "src", "main", "assets")):
        shutil.copytree(os.path.join(project, "src", "main", "assets"), assets_out)
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not aar.endswith(".aar"):
            continue
        classes = os.path.join(target, "test-classes" if aar.startswith(TEST_AARS) else "classes")
        os.makedirs(classes, exist_ok=True)
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with z.open(entry) as jar_stream, zipfile.ZipFile(jar_stream) as jar:
                        for member in jar.namelist():
                            if member.endswith(".kotlin_module") or (member.endswith(".class") and not member.startswith("META-INF/")):
                                jar.extract(member, classes)
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            for entry in z.namelist():
                if entry.startswith("assets/") and not entry.endswith("/"):
                    out = os.path.join(assets_out, entry[7:])
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, "wb") as fh:
                        fh.write(z.read(entry))
            dest = os.path.join(res_out, aar[:-4])
            for entry in z.namelist():
                if not entry.startswith("res/") or entry.endswith("/"):
                    continue
                folder = entry.split("/")[1]
                api = re.search(r"-v(\d+)(?:-|$)", folder)
                if api and int(api.group(1)) > 29:
                    continue
                out = os.path.join(dest, entry[4:])
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as fh:
                    fh.write(z.read(entry))
            if os.path.isdir(dest):
                res_dirs.append(dest)
    macros = inline_macros(res_dirs)
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for name in files:
                if not name.endswith(".xml"):
                    continue
                path = os.path.join(root, name)
                text = original = open(path, encoding="utf-8").read()
                if os.path.basename(root).startswith("values"):
                    text = re.sub(r'\s*<macro\s+name="[^"]+">[^<]*</macro>', "", rewrite_values(text))
                else:
                    text = re.sub(r'"@id/', '"@+id/', text)
                    text = re.sub(r'android:lStar=', 'app:android_lStar=', text)
                    if "app:android_lStar" in text and "xmlns:app=" not in text:
                        text = re.sub(r"(<\w[\w.]*)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
                for key, value in macros.items():
                    text = text.replace(f"@macro/{key}", value)
                if text != original:
                    open(path, "w", encoding="utf-8").write(text)
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    shutil.rmtree(r_src, ignore_errors=True)
    os.makedirs(r_src, exist_ok=True)
    extra = sorted((set(packages) | set(APP_PACKAGES) | packages_using_bare_r()) - {"com.veldavik.mobile"})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(project, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK_RES, "-S", os.path.join(project, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir(assets_out):
        cmd += ["-A", assets_out]
    cmd += ["-J", r_src, "--extra-packages", ":".join(extra), "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)


copy_sources()
res_dirs, packages = unpack_aars()
run_aapt(res_dirs, packages)
