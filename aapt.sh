#!/bin/bash
# Run by Maven: unpacks the AARs' classes, links their resources and src/main/res with aapt2 into R.java and
# resources.ap_, writes Robolectric's test_config.properties and the portal stand-in's key, trust store and hosts.
set -e
t=$PWD/target a=target/aar
rm -rf $a $t/r && mkdir -p $a $t/r $t/config/com/android/tools
res=() pk=
unpack() {
  for f in $(tr : ' ' <$1); do
    d=$a/$(basename $f .aar)
    unzip -qo $f -d $d
    unzip -qo $d/classes.jar -d $2
    for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $2; done
    [ $2 = $t/classes ] && [ -d $d/res ] || continue
    aapt2 compile --dir $d/res -o $d.zip
    res+=(-R $d.zip)
    if [ -s $d/R.txt ]; then pk=$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml); fi
  done
}
unpack $t/aars.txt $t/classes
unpack $t/test-aars.txt $t/test-classes
aapt2 compile --dir src/main/res -o $a/app.zip
aapt2 link -o $t/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay --java $t/r --extra-packages ${pk#:} "${res[@]}" -R $a/app.zip
find $t/r -name Manifest.java -delete
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.sylavik.campeny\n' \
  $PWD/src/main/AndroidManifest.xml $t/resources.ap_ >$t/config/com/android/tools/test_config.properties
printf '127.0.0.1 www.school-portal.example localhost\n' >$t/hosts
[ -f $t/trust.p12 ] && exit
k="-storepass changeit -alias portal"
keytool -genkeypair -keystore $t/portal.p12 $k -keyalg RSA -validity 3650 -dname CN=www.school-portal.example \
  -ext SAN=dns:www.school-portal.example
keytool -exportcert -keystore $t/portal.p12 $k | keytool -importcert -noprompt -keystore $t/trust.p12 $k
