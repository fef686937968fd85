# tricycle with one steered front wheel; the reference point is the middle of the rear axle
robottype=Tricycle
shape=-0.3/-0.5;1.2/-0.5;1.5/0.0;1.2/0.5;-0.3/0.5
color=#008000
vmax=3.0
vmin=-1.0
amax=60.0
amin=-60.0
length=1.2
width=1.0
cCirlcleXoffset=0.6
cCirlcleYoffset=0.0
cCirlcleRadius=1.1
