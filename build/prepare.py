#!/usr/bin/env python3
"""Prepares what Maven can't for this Android app (standard library only):

1. copies src/main/java and stubs/ into target/app-src, which both compilers read (the stand-ins'
   data files in stubs/ go to target/classes);
2. puts each resolved AAR's classes.jar (and libs/*.jar) into target/classes;
3. links src/main/res with every AAR's res/ in Debian's aapt, against framework-res.apk, into
   target/resources.ap_ (what Robolectric loads) and the R classes, which javac compiles into
   target/classes.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
CLASSES = os.path.join(TARGET, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "tv.hls.omegatv.boy"
# Our own library whose R its code imports; its resources live in src/main/res.
OWN_LIBRARY_PACKAGES = ["com.lorranix.ngdialogs"]


def copy_sources():
    out = os.path.join(TARGET, "app-src")
    shutil.rmtree(out, ignore_errors=True)
    for base in (os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs")):
        for folder, _, files in os.walk(base):
            for name in files:
                rel = os.path.relpath(os.path.join(folder, name), base)
                if not name.endswith((".java", ".kt")):
                    # The stand-ins' data files go on the class path beside their classes.
                    dest = os.path.join(CLASSES, rel)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    shutil.copy2(os.path.join(folder, name), dest)
                    continue
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(os.path.join(folder, name), dest)


def unpack_aars():
    with open(os.path.join(TARGET, "aars.txt")) as f:
        aars = [p for p in f.read().strip().split(os.pathsep) if p]
    res_dirs, packages = [], []
    stamp_dir = os.path.join(TARGET, "aar")
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        home = os.path.join(stamp_dir, name)
        stamp = os.path.join(home, ".done")
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            if not os.path.exists(stamp) or not os.path.exists(CLASSES + "/.aars"):
                shutil.rmtree(home, ignore_errors=True)
                os.makedirs(home)
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        jar = os.path.join(home, entry.replace("/", "_"))
                        with open(jar, "wb") as out:
                            out.write(z.read(entry))
                        with zipfile.ZipFile(jar) as j:
                            for member in j.namelist():
                                if member.endswith(".class") and not member.startswith("META-INF/"):
                                    j.extract(member, CLASSES)
                    elif entry.startswith("res/") and not entry.endswith("/"):
                        z.extract(entry, home)
                open(stamp, "w").close()
        if os.path.isdir(os.path.join(home, "res")):
            res_dirs.append(os.path.join(home, "res"))
    os.makedirs(CLASSES, exist_ok=True)
    open(CLASSES + "/.aars", "w").close()
    return res_dirs, packages


def link_resources(res_dirs, packages):
    r_src = os.path.join(TARGET, "r-src")
    shutil.rmtree(r_src, ignore_errors=True)
    os.makedirs(r_src)
    extra = sorted(set(packages + OWN_LIBRARY_PACKAGES) - {APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", r_src, "--extra-packages", ":".join(extra),
            "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    sources = [os.path.join(folder, n) for folder, _, names in os.walk(r_src) for n in names]
    digest = hashlib.sha1(b"".join(open(f, "rb").read() for f in sorted(sources))).hexdigest()
    stamp = os.path.join(TARGET, "r.sha1")
    if not os.path.exists(stamp) or open(stamp).read() != digest:
        # javac inlines the R constants: when they change, the app's classes must all compile again.
        for package in ("com/lorranix", "tv"):
            for folder, _, names in os.walk(os.path.join(CLASSES, package)):
                for name in names:
                    if name.endswith(".class"):
                        os.remove(os.path.join(folder, name))
        shutil.rmtree(os.path.join(TARGET, "maven-status"), ignore_errors=True)
        subprocess.run(["javac", "-nowarn", "--release", "11", "-d", CLASSES] + sources, check=True)
        with open(stamp, "w") as f:
            f.write(digest)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    copy_sources()
    res_dirs, packages = unpack_aars()
    link_resources(res_dirs, packages)


if __name__ == "__main__":
    sys.exit(main())
